/*
 * Extends ListAdapter so that each row position can also supply a header view and a header id.
 */
package com.normenex.activity.region.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
	View getHeaderView(int position, View convertView, ViewGroup parent);
	long getHeaderId(int position);
}
