package com.melveza.myER.pagging;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a {@link PagedView}: one view per page.
 */
public abstract class PagedAdapter {

	public PagedAdapter() {
	}

	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract long getItemId(int position);

	public abstract View getView(int position, View convertView, ViewGroup parent);
}
