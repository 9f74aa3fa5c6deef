/*
 * A search bar with a history panel: it inflates its layout, keeps past keywords in a list saved
 * through ListDataSave under the key "histroy", and shows them as clickable chips in a FlowLayout.
 * The keyboard action, the search button and the chips all search through
 * executeSearch_and_NotifyDataSetChanged, which moves the keyword to the front of the history,
 * saves and redraws it, hides the panel and calls the listener's Search. initData sets that
 * listener, so it must be called before searching. A text watcher switches the right-hand button
 * between search and cancel labels, and a click reads that label to decide what to do.
 */
package com.brataren.moyinbianshengqi.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.utils.ListDataSave;
import com.kongzue.dialog.v2.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchLayout extends LinearLayout {
    private LinearLayout searchview;
    private Context context;
    private LinearLayout historyLayout;
    private List<String> historyList = new ArrayList<>();
    private ImageView clear_img;
    private ImageView clearHis;
    private EditText et_search;
    private TextView bt_text_search;
    /**
     * Caps the stored keywords; adding a new keyword to a full list of 8 first drops the oldest
     * entry at the end.
     */
    private int maxHistorySize = 8;
    FlowLayout hotflowLayout;
    private onSearchCallBackListener callBackListener;
    private String searchtitle;
    private String backtitle;
    private ListDataSave save;

    public SearchLayout(Context context) {
        super(context);
        this.context = context;
        save = new ListDataSave(context, "his");
        initView();
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        save = new ListDataSave(context, "his");
        initView();
    }

    public SearchLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        save = new ListDataSave(context, "his");
        initView();
    }


    private void initView() {
        backtitle = "取消";
        searchtitle = "搜索";
        // The layout is inflated with a null parent, so its root's XML layout params are dropped
        // and addView gives it default ones.
        searchview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_search_list_layout, null);
        historyLayout = searchview.findViewById(R.id.his_layout);

        ImageView back_to_home = searchview.findViewById(R.id.back_to_home);
        back_to_home.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackListener.Back();
            }
        });
        addView(searchview);
        clear_img = searchview.findViewById(R.id.ib_searchtext_delete);
        et_search = searchview.findViewById(R.id.et_searchtext_search_1);
        bt_text_search = searchview.findViewById(R.id.buttonback);
        hotflowLayout = searchview.findViewById(R.id.id_flowlayouthot);
        // This lookup is done on this view rather than on searchview, and it works only because
        // addView above has already attached the inflated layout.
        clearHis = findViewById(R.id.his_clear);
        setListeners();
    }

    private void setListeners() {
        //清除输入框内容
        clear_img.setOnClickListener(v -> et_search.setText(""));
        //设置文本输入变化
        et_search.addTextChangedListener(new MyTextWatcher());
        //设置回车键
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // A search runs on the keyboard's Done action or on an Enter key event; event can be
            // null for IME actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Casting context to Activity means this layout must be created with an Activity
                // context.
                imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
                executeSearch_and_NotifyDataSetChanged(et_search.getText().toString().trim());
                return true;
            }
            return false;
        });


        //搜索按钮的点击事件
        bt_text_search.setOnClickListener(v -> {
            String searchstr = et_search.getText().toString().trim();
            // MyTextWatcher sets the button label to searchtitle while the box has text and to
            // backtitle when it is empty, so the label decides between searching and going back.
            if (bt_text_search.getText().toString().equals(searchtitle)) {
                executeSearch_and_NotifyDataSetChanged(searchstr);
            } else {
                if (callBackListener != null) {
                    callBackListener.Back();
                }
            }
        });
        //热门搜索点击事件
        historyItemListener = v -> {
            // Chips are the TextViews inflated in initData, so the cast holds; their text is
            // searched as is, without trim.
            TextView textView = (TextView) v;
            executeSearch_and_NotifyDataSetChanged(textView.getText().toString());
        };
        clearHis.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.show(getContext(), R.layout.layout_dialog_clearhis, new CustomDialog.BindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        TextView tx = v.findViewById(R.id.splash_dialog_title);
                        tx.setText("确认删除全部历史记录?");
                        Button cancelButton = v.findViewById(R.id.out_next);
                        cancelButton.setText("取消");
                        Button confirmButton = v.findViewById(R.id.out_cancel);
                        confirmButton.setText("确定");
                        cancelButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.doDismiss();
                            }
                        });
                        confirmButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reloads, empties and saves the stored list; initData with an
                                // empty list removes the chips and hides the clear icon.
                                historyList = save.getDataList("histroy");
                                historyList.clear();
                                initData(historyList, callBackListener);
                                save.setDataList("histroy", historyList);
                                dialog.doDismiss();
                            }
                        });
                    }
                }).setCanCancel(true);
            }
        });
    }

    private OnClickListener historyItemListener;

    /**
     * Appends one chip per item and clears existing chips only when the list is empty, so callers
     * clear hotflowLayout first for a non-empty list. It also registers callBackListener, which
     * searches and the back arrow rely on.
     */
    public void initData(List<String> datas, onSearchCallBackListener callBackListener) {
        SetCallBackListener(callBackListener);
        // 运用LayoutInflater对象将我们想显示的布局中的内容填充进来
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (datas.size() == 0) {
            hotflowLayout.removeAllViews();
            clearHis.setVisibility(GONE);
        } else {
            clearHis.setVisibility(VISIBLE);
        }
        // 遍历list中所有数据，来设置布局中的内容
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                TextView textView = (TextView) mInflater.inflate(R.layout.layout_suosou_item, hotflowLayout, false);
                textView.setText(datas.get(i));
                textView.setOnClickListener(historyItemListener);
                hotflowLayout.addView(textView);
            }
        }
    }

    //最核心的搜索方法
    private void executeSearch_and_NotifyDataSetChanged(String mKeyWord) {
        // History is reloaded from storage on each search, so changes start from the saved copy.
        historyList = save.getDataList("histroy");
        //进行判断，历史记录里如果已经存在，那么将此条记录移除并且放到集合首位
        if (callBackListener != null && !mKeyWord.equals("")) {

            // If the keyword is already first, the history is left as it is and only the search
            // below runs.
            if (historyList.size() <= 0 || !historyList.get(0).equals(mKeyWord)) {
                hotflowLayout.removeAllViews();
                if (historyList != null && !historyList.contains(mKeyWord)) {
                    // Example: with 8 entries the last one is removed, then the new keyword goes
                    // to index 0, so the size stays 8.
                    if ((historyList.size() == maxHistorySize) && historyList.size() > 0) {
                        historyList.remove(historyList.size() - 1);
                    }
                    historyList.add(0, mKeyWord);
                    initData(historyList, callBackListener);
                    save.setDataList("histroy", historyList);
                } else {
                    // A keyword already present is taken out and put back at index 0, so it
                    // appears once and the list size does not change.
                    for (int i = 0; i < historyList.size(); i++) {
                        if (historyList.get(i).equals(mKeyWord)) {
                            historyList.remove(i);
                        }
                    }
                    historyList.add(0, mKeyWord);
                    save.setDataList("histroy", historyList);
                    initData(historyList, callBackListener);
                }
            }

            // Setting the text fires MyTextWatcher, which shows the cursor again, so the cursor is
            // hidden and moved to the end afterwards.
            hideDown();
            et_search.setText(mKeyWord);
            // 通知外部 使外部回调 触发外部的搜索方法
            callBackListener.Search(mKeyWord);
            //光标不可见
            et_search.setCursorVisible(false);
            //光标移动到末端
            et_search.setSelection(et_search.getText().toString().length());
        }
    }

    private void SetCallBackListener(onSearchCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }


    public void hideDown() {
        historyLayout.setVisibility(GONE);
    }

    public void showDown() {
        historyLayout.setVisibility(VISIBLE);
    }



    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            // On each edit the cursor is shown and moved to the end, undoing the hidden cursor a
            // search leaves behind.
            et_search.setCursorVisible(true);
            et_search.setSelection(et_search.getText().toString().length());
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Non-empty text shows the clear icon and the search label; empty text hides the icon
            // and shows the cancel label.
            if (charSequence.length() > 0) {
                clear_img.setVisibility(View.VISIBLE);
                bt_text_search.setText(searchtitle);
            } else {
                clear_img.setVisibility(View.GONE);
                bt_text_search.setText(backtitle);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
