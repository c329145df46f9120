/*
 * Footer shown when there is nothing more to load: it inflates its layout into itself and exposes
 * the inflated root view and its tip text.
 */
package com.evneren.lib.app.component.ui.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneren.gugu.app.base.R;

import resource.ResourceHelper;

public class DPNoMoreView extends BaseNoMoreView {
    public DPNoMoreView(Context context) {
        this(context,null);
    }

    public DPNoMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPNoMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        inflate(context, R.layout.v_no_more, this);
    }

    @Override
    public void setBackgroundResource(int resid) {
        findViewById(R.id.root_view).setBackgroundResource(resid);
    }

    @Override
    public View getVRoot() {
        return findViewById(R.id.root_view);
    }

    public void setNoMoreTip(String message){
        TextView tvNoMore = findViewById(R.id.tv_tip);
        // A null or empty message falls back to the gugu_no_more string resource; any other text
        // is shown as given.
        tvNoMore.setText(TextUtils.isEmpty(message) ? ResourceHelper.getString(R.string.gugu_no_more) : message);
    }
}
