/*
 * A horizontal bar of clickable emoticon images, one for each Emoticon value, all hidden at first.
 * Callers show all of them, hide all of them, or reveal a single one, and a click passes that
 * emoticon to an optional listener.
 */
package com.zalvolio.brawlclub.game.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.Emoticon;
import com.zalvolio.commons.view.BaseLLView;

import java.util.HashMap;
import java.util.Map;

public class ChatBar extends BaseLLView {

    private OnEmoticonClickedListener onEmoticonClickedListener;

    /**
     * Keyed by Emoticon so that show can reach one view directly; every enum value gets an entry
     * in init.
     */
    private Map<Emoticon, View> emoticonsMap;

    public ChatBar(Context context) {
        super(context);
    }

    public ChatBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int layout() {
        return R.layout.game_chat_bar;
    }

    @Override
    protected void init() {
        super.init();

        emoticonsMap = new HashMap<>();
        for (Emoticon emoticon : Emoticon.values()) {
            View emoticonView = createEmoticonView(emoticon);
            emoticonsMap.put(emoticon, emoticonView);
            addView(emoticonView);
        }
    }

    public void setOnEmoticonClickedListener(OnEmoticonClickedListener onEmoticonClickedListener) {
        this.onEmoticonClickedListener = onEmoticonClickedListener;
    }

    public void showAll() {
        for (View view : emoticonsMap.values()) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideAll() {
        for (View view : emoticonsMap.values()) {
            view.setVisibility(View.GONE);
        }
    }

    public void show(Emoticon emoticon) {
        // Each enum value has an entry, so any non-null emoticon is found; a null emoticon finds
        // no view and throws NullPointerException.
        emoticonsMap.get(emoticon).setVisibility(View.VISIBLE);
    }

    private View createEmoticonView(Emoticon emoticon) {
        ImageView emoticonImage = new ImageView(getContext());
        // Width comes from the 0.25 weight, so four visible views of equal weight each take a
        // quarter of the bar; GONE views take no space.
        emoticonImage.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.25f));
        emoticonImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        emoticonImage.setImageResource(emoticon.getImageDrawable());
        emoticonImage.setVisibility(View.GONE);
        emoticonImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // While no listener is set, clicks do nothing.
                if (onEmoticonClickedListener != null) {
                    onEmoticonClickedListener.onEmoticonClicked(emoticon);
                }
            }
        });
        return emoticonImage;
    }

    public interface OnEmoticonClickedListener {
        void onEmoticonClicked(Emoticon emoticon);
    }
}
