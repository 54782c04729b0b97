/*
 * A plain holder for one report section and its tests. The setters store the message array and the
 * test list by reference, so later changes the caller makes to them show through the getters.
 */
package com.syvinor.mobile;

/**
 * One section of a domain health report with its tests.
 */
public class ReportStore {
	private String reportName;
	private String reportDescription;
	private String reportStatus;
	/**
	 * Stays null when the section has no messages, because DomainHealthReport's strings returns
	 * null for a missing or empty array.
	 */
	private String[] reportErrorMessage;
	private TestStoreList testList;

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportDescription() {
		return reportDescription;
	}

	public void setReportDescription(String reportDescription) {
		this.reportDescription = reportDescription;
	}

	public String getReportStatus() {
		return reportStatus;
	}

	public void setReportStatus(String reportStatus) {
		this.reportStatus = reportStatus;
	}

	public String[] getReportErrorMessage() {
		return reportErrorMessage;
	}

	public void setReportErrorMessage(String[] reportErrorMessage) {
		this.reportErrorMessage = reportErrorMessage;
	}

	public TestStoreList getTestList() {
		return testList;
	}

	public void setTestList(TestStoreList testList) {
		this.testList = testList;
	}
}
