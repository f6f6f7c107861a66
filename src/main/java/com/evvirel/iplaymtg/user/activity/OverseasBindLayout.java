/*
 * Full-screen country picker panel that a host adds through getRootView and slides in and out
 * horizontally. setData supplies the rows, show resets the visible list and animates the panel in,
 * and typing in the search box narrows filteredCountries, which the left adapter draws as header
 * rows and country rows. The right adapter shows "#" and A to Z, and tapping an entry scrolls the
 * left list to the matching section. A tap on any left row is passed to the
 * OnCountrySelectedListener, and the back icon or text calls hide, which dismisses the keyboard
 * and slides the panel off to the right.
 */
package com.evvirel.iplaymtg.user.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.SimpleCountryCodeBean;

import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class OverseasBindLayout implements View.OnClickListener {
    /**
     * All rows passed to setData, including section-header rows; setData replaces this reference
     * with the caller's list.
     */
    private List<SimpleCountryCodeBean> allCountries = new ArrayList<>();
    private RecyclerView countryRecyclerView;
    private RecyclerView letterRecyclerView;
    private EditText searchEdit;
    private LinearLayout rootLayout;
    private LinearLayoutManager layoutManager;
    private LeftAdapter countryAdapter;
    private Context context;
    private RightAdapter letterAdapter;
    private View divider;
    private View dividerBottom;
    private TextView backText;
    private ImageView backIcon;
    private TextView titleText;
    /**
     * First character of the query as last applied; a new filter runs only when the first
     * character differs from it, ignoring case.
     */
    private String lastLetter;
    /**
     * Scratch reference reused by the filter loops; after a filter it points at the last row
     * scanned, not at a selection.
     */
    private SimpleCountryCodeBean currentCountry;
    /**
     * Rows the country list actually shows; the left adapter and the letter jump both index into
     * it, so each change needs notifyDataSetChanged.
     */
    private List<SimpleCountryCodeBean> filteredCountries = new ArrayList<>();
    /**
     * Index labels: "#" followed by A to Z, 27 entries, filled once in the constructor.
     */
    private List<String> letters = new ArrayList<>();
    private OnCountrySelectedListener listener;
    /**
     * True from show until hide; read through isSearching.
     */
    private boolean searching = false;
    private int startPosition = 0;
    private boolean isNight = false;

    /**
     * Builds the panel from the layout, wires the views and adapters, then applies night colors.
     * isNight is assigned after initViews, but the adapters read it only at bind time, and the two
     * notify calls make both lists rebind with the night colors.
     */
    public OverseasBindLayout(Context context, boolean isNight) {
        this.context = context;
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bind_phone_number_layout, null);
        // Inflating with a null parent leaves the root without layout params, so match-parent
        // params are set here explicitly.
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        initLetters();
        initViews(rootLayout);
        this.isNight = isNight;
        if (isNight) {
            rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            divider.setBackgroundColor(ContextCompat.getColor(context,R.color.color_52));
            dividerBottom.setBackgroundColor(ContextCompat.getColor(context,R.color.color_52));
            titleText.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            searchEdit.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            countryAdapter.notifyDataSetChanged();
            letterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds A to Z, then inserts "#" at index 0, so position 0 of the index is the jump-to-top
     * entry and positions 1 to 26 are the letters.
     */
    private void initLetters() {
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            letters.add(String.valueOf(letter));
        }
        // 在列表开头添加 # 号
        letters.add(0, "#");
    }

    /**
     * Looks up views, attaches both lists to their adapters, sends the back controls to onClick
     * and installs the search filter. layoutManager is kept in a field because the letter index
     * scrolls through it.
     */
    private void initViews(LinearLayout linearLayout) {
        layoutManager = new LinearLayoutManager(context);
        countryRecyclerView = linearLayout.findViewById(R.id.recycle_view);
        divider = linearLayout.findViewById(R.id.country_dv);
        dividerBottom = linearLayout.findViewById(R.id.country_dv1);
        backIcon = linearLayout.findViewById(R.id.back_iv);
        searchEdit = linearLayout.findViewById(R.id.edit_country);
        titleText = linearLayout.findViewById(R.id.country_tx);
        backText = linearLayout.findViewById(R.id.back_tv);
        letterRecyclerView = linearLayout.findViewById(R.id.recycle_view_world);
        letterRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        letterAdapter = new RightAdapter();
        countryAdapter = new LeftAdapter();
        letterRecyclerView.setAdapter(letterAdapter);
        countryRecyclerView.setLayoutManager(layoutManager);
        countryRecyclerView.setAdapter(countryAdapter);
        backIcon.setOnClickListener(this);
        backText.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the first character of the query drives filtering: typing "Ch" filters once
                // on "C", and the added "h" changes nothing because the first character stays the
                // same.
                if (!TextUtils.isEmpty(editable)) {
                    String letter = editable.toString().substring(0, 1);
                    // Skips refiltering when the first character is unchanged ignoring case, so
                    // replacing "c" with "C" keeps the current list.
                    if (TextUtils.isEmpty(lastLetter) || (!lastLetter.equalsIgnoreCase(letter))) {
                        lastLetter = letter;
                        // Checked before startsWithLetter because a caseless letter such as a CJK
                        // character also passes Character.isLetter; in this branch a row matches
                        // when getName contains that character anywhere.
                        if (startsWithOtherLetter(letter)) {//以其他语系语言开头
                            filteredCountries.clear(); // 清空列表
                            for (int i = 0; i < allCountries.size(); i++) {
                                currentCountry = allCountries.get(i);
                                if (currentCountry.getName().contains(letter)) {
                                    filteredCountries.add(currentCountry);
                                }
                            }
                            if (countryAdapter != null) {
                                countryAdapter.notifyDataSetChanged();
                            }
                        } else if (startsWithLetter(letter)) { // 输入字母的处理
                            // 过滤列表以单个字母开头，并忽略大小写
                            filteredCountries.clear(); // 清空列表
                            for (int i = 0; i < allCountries.size(); i++) {
                                currentCountry = allCountries.get(i);
                                // Letters match on getFirst only, ignoring case, so typing "b"
                                // keeps every row, header rows included, whose getFirst is "B".
                                if (currentCountry.getFirst().equalsIgnoreCase(letter)) {
                                    filteredCountries.add(currentCountry);
                                }
                            }
                            if (countryAdapter != null) {
                                countryAdapter.notifyDataSetChanged();
                            }
                        } else if (startsWithDigit(letter)) { // 输入数字的处理
                            filteredCountries.clear(); // 清空列表
                            for (int i = 0; i < allCountries.size(); i++) {
                                currentCountry = allCountries.get(i);
                                // A leading digit keeps rows whose getCode contains it anywhere,
                                // so "8" keeps every code containing an 8, not only codes starting
                                // with it.
                                if (currentCountry.getCode().contains(letter)) {
                                    filteredCountries.add(currentCountry);
                                }
                            }
                            if (countryAdapter != null) {
                                countryAdapter.notifyDataSetChanged();
                            }
                        } else {
                            filteredCountries.clear(); // 清空列表
                            filteredCountries.addAll(allCountries);
                            if (countryAdapter != null) {
                                countryAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // 重置，以便再次输入同一字符时重新过滤
                    lastLetter = null;
                    filteredCountries.clear(); // 清空列表
                    filteredCountries.addAll(allCountries);
                    if (countryAdapter != null) {
                        countryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    // 判断是否以字母开头的方法
    public static boolean startsWithLetter(String input) {
        // Expects a non-empty string, since charAt(0) throws on ""; the search filter passes only
        // a one-character substring of non-empty text.
        int ch = input.charAt(0);
        return Character.isLetter(ch);
    }

    //是否以外文字母开头
    public boolean startsWithOtherLetter(String input) {
        // Type 5 is Character.OTHER_LETTER, letters without case such as CJK ideographs; cased
        // Latin letters return false here.
        if (Character.getType(input.charAt(0)) == 5) {
            return true;
        }
        return false;
    }

    // 判断是否以数字开头的方法
    public boolean startsWithDigit(String input) {
        // Character.isDigit also accepts non-ASCII digits such as full-width ones, which then go
        // through the code-contains match.
        int ch = input.charAt(0);
        return Character.isDigit(ch);
    }

    @Override
    public void onClick(View v) {
        // Both back controls close the panel; any other view routed here does nothing.
        switch (v.getId()) {
            case R.id.back_iv:
            case R.id.back_tv:
                hide();
                break;
        }
    }

    /**
     * Marks the panel as searching, restores the full list and clears the query; setText("") fires
     * afterTextChanged with empty text, which resets lastLetter and rebuilds the same full list.
     * The panel then slides from one window width to the right back to 0 over 500 ms. Call it
     * after setData, or the list shows whatever allCountries held before.
     */
    public void show() {
        searching = true;
        filteredCountries.clear();
        filteredCountries.addAll(allCountries);
        searchEdit.setText("");
        if (countryAdapter != null) {
            countryAdapter.notifyDataSetChanged();
        }
        // 播放动画
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(rootLayout, "translationX", ScreenUtils.getWindowWidth(context), 0f);
        translateAnimator.setDuration(500); // 设置动画时长为500毫秒
        translateAnimator.start();
    }

    public LinearLayout getRootView() {
        return rootLayout;
    }

    public boolean isSearching() {
        return searching;
    }

    /**
     * Hides the soft keyboard using backText's window token, then slides the panel from 0 to one
     * window width to the right over 500 ms. The panel stays attached and is only moved offscreen,
     * not removed.
     */
    public void hide() {
        searching = false;
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(backText.getWindowToken(), 0);
        if (countryAdapter != null) {
            countryAdapter.notifyDataSetChanged();
        }
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(rootLayout, "translationX", 0f, ScreenUtils.getWindowWidth(context));
        translateAnimator.setDuration(500); // 设置动画时长为500毫秒
        translateAnimator.start();
        // Adding the listener after start() still works because the animation ends later, on a
        // later frame.
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rootLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list itself; the visible list is not rebuilt until show or the next edit
     * of the search text.
     */
    public void setData(List<SimpleCountryCodeBean> allCountries, int startPosition) {
        this.allCountries = allCountries;
        // Index jumps search the unfiltered list from this position onward. Rows before it are never
        // jump targets there.
        this.startPosition = startPosition;
    }

    /**
     * Draws filteredCountries in the main list; each row is shown as a section header or as a
     * country entry, decided per row at bind time.
     */
    public class LeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout params on the item's root in its XML are
            // not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.bind_phone_country_item, null);
            return new LeftViewHolder(view);
        }

        /**
         * Forwards every tapped row to the listener, header rows included; with no listener set,
         * the tap is ignored.
         */
        private void onCountryClick(SimpleCountryCodeBean entity, View v) {
            if (listener != null) {
                listener.onCountrySelected(entity);
            }
        }

        @Override
        public int getItemCount() {
            return filteredCountries != null ? filteredCountries.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LeftViewHolder leftViewHolder = (LeftViewHolder) holder;
            SimpleCountryCodeBean entity = filteredCountries.get(position);
            // Rows with getSize() above -1 are drawn as headers showing getFirst; all other rows
            // show getCode in countryTitle and getName in countryName.
            if (entity.getSize() > -1) {
                leftViewHolder.headerText.setVisibility(View.VISIBLE);
                leftViewHolder.countryName.setVisibility(View.GONE);
                leftViewHolder.countryTitle.setVisibility(View.GONE);
                leftViewHolder.divider.setVisibility(View.GONE);
                leftViewHolder.headerText.setText(entity.getFirst());
            } else {
                leftViewHolder.headerText.setVisibility(View.GONE);
                leftViewHolder.divider.setVisibility(View.VISIBLE);
                leftViewHolder.countryName.setVisibility(View.VISIBLE);
                leftViewHolder.countryTitle.setVisibility(View.VISIBLE);
                leftViewHolder.countryTitle.setText(entity.getCode());
                // For these three codes the name is shown with "(中国)" appended; every other code
                // shows the name alone.
                if (!"886".equalsIgnoreCase(entity.getCode()) && !"853".equalsIgnoreCase(entity.getCode()) && !"852".equalsIgnoreCase(entity.getCode())) {
                    leftViewHolder.countryName.setText(entity.getName());
                } else {
                    leftViewHolder.countryName.setText(entity.getName() + "(中国)");
                }
            }
            // The click listener is set again on every bind because holders are recycled and must
            // point at the current row.
            leftViewHolder.itemLayout.setOnClickListener(v -> onCountryClick(entity, v));
            // Colors are set on every bind because a recycled holder keeps the colors of the row
            // it showed before.
            if (isNight) {
                leftViewHolder.countryName.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                leftViewHolder.countryTitle.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                leftViewHolder.headerText.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                leftViewHolder.divider.setBackgroundColor(ContextCompat.getColor(context,R.color.color_52));
            } else {
                leftViewHolder.countryName.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
                leftViewHolder.countryTitle.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                leftViewHolder.headerText.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            }
        }
    }

    /**
     * Caches the item views; countryName is the view with id country_title and countryTitle is the
     * one with id country_code, so the setText calls follow the field names, not the ids.
     */
    public class LeftViewHolder extends RecyclerView.ViewHolder {
        private View divider;
        private LinearLayout itemLayout;
        private TextView countryTitle;
        private TextView headerText;
        private TextView countryName;

        public LeftViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            itemLayout = itemView.findViewById(R.id.item_ll);
            countryName = itemView.findViewById(R.id.country_title);
            headerText = itemView.findViewById(R.id.country_tx);
            countryTitle = itemView.findViewById(R.id.country_code);
        }
    }

    /**
     * Builds the index column from letters, with one centered TextView per entry created in code.
     */
    public class RightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(context);
            return new RightViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RightViewHolder rightViewHolder = (RightViewHolder) holder;
            rightViewHolder.letterText.setText(letters.get(position));
            rightViewHolder.letterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A letter jumps to the first row at or after startPosition (0 when the list
                    // is filtered) whose getFirst
                    // matches it, ignoring case, and places that row at the top. If nothing
                    // matches, the list does not move. "#" instead scrolls smoothly to the first
                    // row.
                    if (!"#".equalsIgnoreCase(letters.get(position))) {
                        // Example: with startPosition 10 and no filter, tapping "B" scans rows 10
                        // onward; after typing "b" has narrowed the list, the scan starts at 0. A
                        // filter that happens to keep every row also counts as unfiltered here.
                        for (int i = filteredCountries.size() == allCountries.size() ? startPosition : 0; i < filteredCountries.size(); i++) {
                            if (filteredCountries.get(i).getFirst().equalsIgnoreCase(letters.get(position))) {
                                layoutManager.scrollToPositionWithOffset(i, 0);
                                break;
                            }
                        }
                    } else {
                        countryRecyclerView.smoothScrollToPosition(0);
                    }
                }
            });
            // Only night mode sets a color; in day mode the TextView keeps its default text color.
            if (isNight) {
                rightViewHolder.letterText.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            }
        }

        @Override
        public int getItemCount() {
            return letters.size();
        }
    }

    /**
     * The item view is the TextView built by onCreateViewHolder, so the cast matches what this
     * adapter creates.
     */
    public class RightViewHolder extends RecyclerView.ViewHolder {
        private TextView letterText;

        public RightViewHolder(@NonNull View itemView) {
            super(itemView);
            letterText = (TextView) itemView;
            letterText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Callback that receives the bean of the tapped row in the main list.
     */
    public interface OnCountrySelectedListener {
        void onCountrySelected(SimpleCountryCodeBean country);
    }
}
