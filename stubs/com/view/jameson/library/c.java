package com.view.jameson.library;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the obfuscated card-scale helper com.view.jameson.library.c (not served), with the
 * member names its caller uses: makes a horizontal RecyclerView a carousel whose cards snap to the
 * centre, scales the cards beside the centre one, and reports each time the scrolling settles.
 */
public class c {

    /** Called when the carousel has stopped scrolling. */
    public interface a_2 {
        void a();
    }

    private float scale = 0.9f;
    private int current;
    private a_2 listener;
    private RecyclerView recyclerView;

    /** The scale of a card one card-width away from the centre (1 leaves all cards whole). */
    public void a(float scale) {
        this.scale = scale;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Centres the card at this adapter position. */
    public void a(int position) {
        current = position;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    centre(current);
                }
            });
        }
    }

    /** attachToRecyclerView */
    public void a(RecyclerView view) {
        recyclerView = view;
        new LinearSnapHelper().attachToRecyclerView(view);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scaleCards();
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
                    listener.a();
                }
            }
        });
        a(current);
    }

    /** Scales the cards again, as after the data changed. */
    public void b() {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scaleCards();
                }
            });
        }
    }

    private void centre(int position) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        View card = lm == null ? null : lm.findViewByPosition(position);
        if (card != null) {
            recyclerView.scrollBy((card.getLeft() + card.getRight() - recyclerView.getWidth()) / 2, 0);
        }
        scaleCards();
    }

    private void scaleCards() {
        float middle = recyclerView.getWidth() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View card = recyclerView.getChildAt(i);
            float width = Math.max(1, card.getWidth());
            float offset = Math.min(1f, Math.abs((card.getLeft() + card.getRight()) / 2f - middle) / width);
            float s = 1f - (1f - scale) * offset;
            card.setScaleX(s);
            card.setScaleY(s);
        }
    }
}
