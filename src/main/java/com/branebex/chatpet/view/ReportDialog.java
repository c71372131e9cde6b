/*
 * Builds the report choices once, in the constructor, from a string array, and shows them in a
 * list without a title when the dialog is created. A tapped row's position indexes straight into
 * mReports. That works because the adapter's texts are taken from mReports in the same order. The
 * dialog closes before the listener runs, and it closes even when no listener was given.
 */
package com.branebex.chatpet.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the report reasons (R.array.report_reasons); picking one hands a Report (reportId = its
 * position + 1, reportContent = its text) to the listener and closes the dialog.
 */
public class ReportDialog extends Dialog {
    private final OnReportListItemClickListener mListener;
    private final List<Report> mReports = new ArrayList<>();

    /**
     * @param isGroup whether a group is reported; the reasons are the same.
     */
    public ReportDialog(Context context, boolean isGroup, OnReportListItemClickListener listener) {
        super(context);
        mListener = listener;
        String[] reasons = context.getResources().getStringArray(R.array.report_reasons);
        for (int i = 0; i < reasons.length; i++) {
            Report report = new Report();
            // Ids start at 1: the second reason, at position 1, gets id 2.
            report.setReportId(i + 1);
            report.setReportContent(reasons[i]);
            mReports.add(report);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.report_dialog);
        List<String> texts = new ArrayList<>();
        for (Report report : mReports) {
            texts.add(report.getReportContent());
        }
        ListView listView = (ListView) findViewById(R.id.report_dialog_list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mListener != null) {
                    mListener.onReportItemClick(mReports.get(position));
                }
            }
        });
    }

    public interface OnReportListItemClickListener {
        void onReportItemClick(Report report);
    }
}
