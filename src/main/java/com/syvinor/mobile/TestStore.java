/*
 * Holds one test's ID, name, description, report status and result messages, all set and read
 * through plain accessors with no validation.
 */
package com.syvinor.mobile;

public class TestStore {
    private String testID;
    private String testName;
    private String testDescription;
    private String testReportStatus;
    /**
     * May be null; TestStoreList writes a null array and an empty one alike as a message count of
     * zero.
     */
    private String[] testResultMessages;

    public String[] getTestResultMessages() {
        return testResultMessages;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through
     * getTestResultMessages.
     */
    public void setTestResultMessages(String[] testResultMessages) {
        this.testResultMessages = testResultMessages;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestDescription() {
        return testDescription;
    }

    public void setTestDescription(String testDescription) {
        this.testDescription = testDescription;
    }

    public String getTestReportStatus() {
        return testReportStatus;
    }

    public void setTestReportStatus(String testReportStatus) {
        this.testReportStatus = testReportStatus;
    }

    /**
     * @return the testID
     */
    public String getTestID() {
        return testID;
    }

    /**
     * @param testID the testID to set
     */
    public void setTestID(String testID) {
        this.testID = testID;
    }


}
