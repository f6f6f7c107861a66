/*
 * Shows an ad SDK dislike dialog that lists filter words as plain text rows and reports which one
 * the user tapped. The constructor flattens the given words into leaf entries once.
 * MyDislikeAdapter reads that list by position, and onCreate binds the adapter to the list view in
 * the layout and routes taps to the registered OnDislikeItemClick. getLayoutId and
 * getTTDislikeListViewIds give the SDK base class the layout resource and the list view id.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.evvirel.iplaymtg.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    private OnDislikeItemClick itemClickListener;
    /**
     * Holds leaf words only, in input order. It is built once by the constructor and never
     * reassigned.
     */
    public final List<FilterWord> filterWords;

    public DislikeDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = this.flattenWords(filterWords);
    }

    /**
     * Flattens depth-first. A word that has second-level options is replaced by those options,
     * recursively, and the word itself is dropped; any other word is kept. For [A, B{B1, B2}, C]
     * the result is [A, B1, B2, C]. A null list, including a null getOptions() result, adds
     * nothing, so the result is never null.
     */
    private List<FilterWord> flattenWords(List<FilterWord> filterWords) {
        List<FilterWord> result = new ArrayList();

        if (filterWords != null) {
            Iterator iterator = filterWords.iterator();

            while(iterator.hasNext()) {
                FilterWord filterWord = (FilterWord)iterator.next();
                if (filterWord.hasSecondOptions()) {
                    result.addAll(this.flattenWords(filterWord.getOptions()));
                } else {
                    result.add(filterWord);
                }
            }
        }

        return result;
    }

    /**
     * May be left unset; a tap then only dismisses the dialog.
     */
    public void setItemClickListener(OnDislikeItemClick dislikeItemClickListener) {
        this.itemClickListener = dislikeItemClickListener;
    }

    public interface OnDislikeItemClick {
        void onItemSelected(FilterWord filterWord);
    }

    public class MyDislikeAdapter extends BaseAdapter {
        MyDislikeAdapter() {
        }

        public int getCount() {
            return DislikeDialog.this.filterWords == null ? 0 : DislikeDialog.this.filterWords.size();
        }

        public Object getItem(int position) {
            return DislikeDialog.this.filterWords == null ? null : DislikeDialog.this.filterWords.get(position);
        }

        public long getItemId(int position) {
            return (long)position;
        }

        /**
         * Each row is a new padded TextView showing the word's name; position must be below
         * getCount().
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord)this.getItem(position);
            TextView textView = new TextView(DislikeDialog.this.getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(-16777216);
            textView.setGravity(17);
            textView.setText(filterWord.getName());
            return textView;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This id must exist in the layout named by getLayoutId, otherwise the lookup yields null
        // and setAdapter throws.
        TTDislikeListView lv_dislike_cus = (TTDislikeListView)this.findViewById(R.id.lv_dislike_custom);
        lv_dislike_cus.setAdapter(new MyDislikeAdapter());
        lv_dislike_cus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, whether or not a listener is
                // set.
                DislikeDialog.this.dismiss();
                if (DislikeDialog.this.itemClickListener != null) {
                    FilterWord word = null;

                    // Any failure while reading or casting the item is swallowed, so the listener
                    // can receive null and must handle it.
                    try {
                        word = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignored) {
                    }

                    DislikeDialog.this.itemClickListener.onItemSelected(word);
                }

            }
        });
    }

    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

}
