/*
 * Collects a search query and, when the "flag" extra is "1", opens SearchCourseActivity with the
 * trimmed text as the "content" extra. The keyboard's search action and the tvSearch button both
 * branch on that flag, and no other flag value opens a screen.
 */
package com.music.classroom.view.activity.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;

public class SearchActivity extends BaseActivity {

    private View viewBack;
    private EditText etSearch;
    private TextView tvSearch;
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Read once at creation; both search paths compare it against string cases.
        flag = getIntent().getStringExtra("flag");
        initViews();
        initListeners();

    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        etSearch = findViewById(R.id.etSearch);
        tvSearch = findViewById(R.id.tvSearch);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This local shadows the field of the same name, which is why the switch uses
                // SearchActivity.this.flag; returning true marks the search action as handled.
                boolean flag = false;
                // Unlike the button, this path sends the trimmed text without checking for an
                // empty query or a network connection.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    Mutils.closeKeybord(etSearch,
                            SearchActivity.this);
                    // 搜索功能
                    switch (SearchActivity.this.flag) {
                        case "1":
                            Intent intent = new Intent(SearchActivity.this, SearchCourseActivity.class);
                            intent.putExtra("content", etSearch.getText().toString().trim());
                            startActivity(intent);
                            break;
                    }
                    flag = true;
                }

                return flag;
            }
        });
        tvSearch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The button checks the network first, then rejects an empty query, and only then
                // opens the result screen.
                if (Mutils.isNetworkAvailable()) {
                    if (etSearch.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入需要搜索的内容");
                    } else {
                        switch (SearchActivity.this.flag) {
                            case "1":
                                Intent intent = new Intent(SearchActivity.this, SearchCourseActivity.class);
                                intent.putExtra("content", etSearch.getText().toString().trim());
                                startActivity(intent);
                                break;
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
    }

}
