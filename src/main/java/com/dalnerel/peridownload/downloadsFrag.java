/*
 * Shows the stored downloads as a list. Creating the view opens a DataSource and fills the
 * ListView with the adapter that LoadData builds. A long press deletes that row's DataItem and
 * reloads the list. The list view and the data source are static, so LoadGridAgain works only
 * after onCreateView has run, and each new view replaces both for every caller.
 */
package com.dalnerel.peridownload;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalnerel.peridownload.database.DataSource;
import com.dalnerel.peridownload.model.sql.DataItem;

public class downloadsFrag extends Fragment {

    private static ListView downloads_lvItems;
    private static DataSource mDataSource;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downloads_frag, container, false);
        downloads_lvItems = view.findViewById(R.id.downloads_lvItems);
        downloads_lvItems.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter by position, so the row that is deleted is the
                // one shown. mDataSource is read only when a press happens, by which time it has
                // been assigned below.
                mDataSource.DeleteItem((DataItem) parent.getItemAtPosition(position));
                LoadGridAgain(getActivity());
                return true;
            }
        });

        mDataSource = new DataSource(getActivity());
        mDataSource.open();
        LoadGridAgain(getActivity());
        return view;
    }

    public static void LoadGridAgain(Context context) {
        // Each call builds a fresh adapter from the database rather than changing the old one, so
        // the list shows the rows as they are stored at this call.
        downloads_lvItems.setAdapter(mDataSource.LoadData(context));
    }
}
