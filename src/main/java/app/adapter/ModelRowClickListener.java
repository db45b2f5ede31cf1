/*
 * Pairs a ModelAdapter with one fixed row position. owner.listener is looked up on every click, so
 * replacing the adapter's listener also affects rows that are already bound.
 */
package app.adapter;

import android.view.View;

/**
 * Passes the bound position to ModelAdapter's listener at click time. A click with no listener set
 * is ignored.
 */
public class ModelRowClickListener implements View.OnClickListener {

        public final int position;
        public final ModelAdapter owner;

        public ModelRowClickListener(ModelAdapter owner, int position) {
            this.owner = owner;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (owner.listener != null) {
                owner.listener.onPositionClick(position);
            }
        }
    }
