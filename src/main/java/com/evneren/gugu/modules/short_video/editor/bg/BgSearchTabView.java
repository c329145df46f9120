/*
 * Search bar view that inflates its layout, wires a text field, a clear icon, a search label and a
 * back icon, and reports to SearchListener and OnBackClickListener. Newlines and tabs are removed
 * from the field as text changes, and the clear icon shows only while the field holds text. The
 * keyboard's search action and a tap on the search label both run one editor-action handler: it
 * trims the text, may fall back to the hint, then calls onSearch and hides the keyboard. Back goes
 * to backClickListener if set, else finishes a hosting Activity, else calls onBack.
 */
package com.evneren.gugu.modules.short_video.editor.bg;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sydelia.video.editor.R;

import com.evneren.lib.core.common.KeyboardUtils;
import com.evneren.lib.core.common.ToastUtils;

import resource.ResourceHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BgSearchTabView extends ConstraintLayout implements View.OnClickListener {
    public EditText etSearch;
    public TextView tvSearch;
    public ImageView ivClear;
    public ImageView ivBack;
    public SearchListener listener;
    /**
     * When true, an empty search uses the field's hint as the keyword, unless the hint is empty or
     * equals the search_hint_key string.
     */
    public boolean enableHintKeywords = false;
    public OnBackClickListener backClickListener;

    public BgSearchTabView(Context context) {
        this(context, null);
    }

    public BgSearchTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgSearchTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.short_video_view_bg_search_tab, this);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        ivClear = findViewById(R.id.iv_clear);
        ivBack = findViewById(R.id.iv_back);
        findViewById(R.id.v_line);
        // Starts hidden; the TextWatcher below shows or hides it as text appears or is cleared.
        ivClear.setVisibility(GONE);
        ivClear.setOnClickListener(this);
        tvSearch.setText(R.string.gugu_search_music);
        tvSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (etSearch.getText().length() > 0) {
                    ivClear.setVisibility(VISIBLE);
                } else {
                    ivClear.setVisibility(GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = etSearch.getText().toString();
                String tmpStrTrim = sanitizeText(content);
                // When the new text holds newlines or tabs, the stripped text replaces it, and the
                // cursor goes where the end of the inserted span lands after stripping. Example:
                // pasting "\ncd" at 2 into "ab" gives "ab\ncd", start 2, count 3, end 5; that
                // prefix strips to "abcd", so the cursor goes to 4. setText re-enters this
                // watcher, but the second pass finds nothing to strip and stops.
                if (!content.equals(tmpStrTrim)) {
                    int end = Math.min(start + count, content.length());
                    int cursor = sanitizeText(content.substring(0, end)).length();
                    etSearch.setText(tmpStrTrim);
                    etSearch.setSelection(cursor);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                // Only key-up events are consumed without searching, so a key press searches once,
                // on its down event; IME actions with no event also search.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                String content = etSearch.getText().toString().trim();
                // Fall back to the hint as the keyword when the input is empty
                if (enableHintKeywords && TextUtils.isEmpty(content)) {
                    if (etSearch.getHint() != null) {
                        String hint = etSearch.getHint().toString();
                        if (!TextUtils.isEmpty(hint) && !TextUtils.equals(hint, ResourceHelper.getString(R.string.search_hint_key))) {
                            content = hint;
                        }
                    }
                }
                // Input that is still empty after trimming and the hint fallback shows a toast and
                // stops, consuming the action.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请输入搜索关键字");
                    return true;
                }
                if (listener != null) {
                    listener.onSearch(content);
                }
                KeyboardUtils.hideSoftInput(etSearch);
                return true;
            }
            // Other editor actions are left unconsumed for default handling.
            return false;
        });
    }

    /**
     * Removes every newline and tab; spaces, carriage returns and all other characters stay. The
     * pattern is compiled again on each call.
     */
    public final String sanitizeText(String text) throws PatternSyntaxException {
        String regex = "[\n\t]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.replaceAll("");
    }

    public EditText getEtSearch() {
        return etSearch;
    }


    public ImageView getIvBack() {
        return ivBack;
    }

    public TextView getTvSearch(){
        return tvSearch;
    }

    /**
     * Puts the cursor at the end; the text watcher still strips newlines and tabs from the
     * keyword.
     */
    public void setText(String keyword) {
        etSearch.setText(keyword);
        etSearch.setSelection(etSearch.length());
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_clear) {
            // Emptying the field also makes the text watcher hide this icon.
            etSearch.setText("");
            if (listener != null) {
                listener.onClear();
            }
        } else if (id == R.id.iv_back) {
            if (null != backClickListener) {
                backClickListener.onBackClick();
                return;
            }
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            } else {
                if (listener != null) {
                    listener.onBack();
                }
            }
        } else if (id == R.id.tv_search) {
            // Sends the label tap through the editor-action listener with no key event, so it gets
            // the same trimming, hint fallback and empty check as the keyboard key.
            etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onBack();
        }
    }

    public void setHint(int resId) {
        // A zero resource id is ignored, so the current hint stays.
        if (resId != 0) {
            etSearch.setHint(resId);
        }
    }

    public void setHint(String hint) {
        etSearch.setHint(hint);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setEnableHintKeywords(boolean enableHintKeywords) {
        this.enableHintKeywords = enableHintKeywords;
    }

    public void setDarkTheme() {
    }

    public void setOnBackClickListener(OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface SearchListener {
        void onBack();

        void onSearch(String keyword);

        void onClear();
    }
}
