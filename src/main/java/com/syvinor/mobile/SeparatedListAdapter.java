/*
 * Lays all sections out in one position space, where each section takes its adapter's count plus
 * one slot and the header comes first. getItem, getItemViewType and getView each walk the
 * sections, subtracting each section's size from the position until it falls inside one.
 */
package com.syvinor.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of sections: each a header row (layout list_header) followed by its adapter's rows.
 * Headers are not clickable. Add every section before the adapter is set on a ListView, because
 * the view type count is read then.
 */
public class SeparatedListAdapter extends BaseAdapter {

	/**
	 * Header rows use type 0, and each section's own types are shifted past those of earlier
	 * sections, starting at 1.
	 */
	private static final int TYPE_SECTION_HEADER = 0;
	private final List<String> titles = new ArrayList<String>();
	private final List<Adapter> sections = new ArrayList<Adapter>();
	private final LayoutInflater inflater;

	public SeparatedListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addSection(String section, Adapter adapter) {
		titles.add(section);
		sections.add(adapter);
	}

	public int getCount() {
		int total = 0;
		// The +1 is the header, so sections of 3 and 2 rows give 7 positions.
		for (Adapter adapter : sections)
			total += adapter.getCount() + 1;
		return total;
	}

	/**
	 * The header's title for a header row, otherwise the section adapter's item.
	 */
	public Object getItem(int position) {
		for (int i = 0; i < sections.size(); i++) {
			Adapter adapter = sections.get(i);
			int size = adapter.getCount() + 1;
			// Within a section, position 0 is its header.
			if (position == 0)
				return titles.get(i);
			if (position < size)
				return adapter.getItem(position - 1);
			// With sections of 3 and 2 rows, position 5 is not below the first size of 4, so it
			// becomes 1, the second section's first row (adapter index 0).
			position -= size;
		}
		// Returns null for a position past the last row.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Starts at 1 to count the shared header type.
		int total = 1;
		for (Adapter adapter : sections)
			total += adapter.getViewTypeCount();
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// Holds the first type number of the current section, so if the first section has one view
		// type, the second section's types start at 2.
		int type = 1;
		for (Adapter adapter : sections) {
			int size = adapter.getCount() + 1;
			if (position == 0)
				return TYPE_SECTION_HEADER;
			if (position < size)
				return type + adapter.getItemViewType(position - 1);
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		for (int i = 0; i < sections.size(); i++) {
			Adapter adapter = sections.get(i);
			int size = adapter.getCount() + 1;
			if (position == 0) {
				// ListView hands back recycled views by type, so a non-null convertView here is a
				// header view that can be reused.
				View header = convertView != null ? convertView : inflater.inflate(R.layout.list_header, parent, false);
				((TextView) header.findViewById(R.id.list_header_title)).setText(titles.get(i));
				return header;
			}
			if (position < size)
				return adapter.getView(position - 1, convertView, parent);
			position -= size;
		}
		return null;
	}
}
