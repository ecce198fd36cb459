// Stand-in for the material tabs library, which no registry serves: one tab of a MaterialTabHost.
// Written from the callers.
package com.example.material_lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** A tab made by MaterialTabHost.newTab(); a tap on its view goes to the host. */
public class MaterialTab {
    private static final int SELECTED_COLOR = Color.parseColor("#303F9F");
    private static final int UNSELECTED_COLOR = Color.parseColor("#3F51B5");

    final TextView view;
    TabListener listener;
    int position;

    MaterialTab(Context context, final MaterialTabHost host) {
        view = new AppCompatTextView(context);
        view.setGravity(Gravity.CENTER);
        // One line: a long title shrinks to fit the tab.
        view.setMaxLines(1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
        view.setPadding(16, 24, 16, 24);
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onTabTapped(MaterialTab.this);
            }
        });
        setSelected(false);
    }

    public MaterialTab setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    public MaterialTab setTabListener(TabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }

    void setSelected(boolean selected) {
        view.setSelected(selected);
        view.setBackgroundColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        view.setAlpha(selected ? 1f : 0.75f);
    }
}
