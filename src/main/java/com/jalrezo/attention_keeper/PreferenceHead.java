/*
 * A Preference with its own layout whose back image forwards clicks to a listener supplied through
 * setClickListener.
 */
package com.jalrezo.attention_keeper;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PreferenceHead extends Preference {
    private View.OnClickListener clickListener;
    private Context context;

    public PreferenceHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceHead(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The bound view must contain backImageView, or this call throws a NullPointerException.
        // The listener field is read at click time, so calling setClickListener after binding
        // still takes effect.
        ImageView gotoNextPage = (ImageView) view.findViewById(R.id.backImageView);
        gotoNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set through setClickListener; without one the click does nothing.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view from super.onCreateView is discarded, and preference_head is inflated without a
        // parent, so the root's layout parameters from that file are not applied.
        return layoutInflater.inflate(R.layout.preference_head, null);
    }
}
