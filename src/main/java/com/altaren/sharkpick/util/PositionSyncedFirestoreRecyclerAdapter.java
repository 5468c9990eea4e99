/*
 * Base for Firestore-backed RecyclerView adapters in which any child change, whatever its type or
 * indexes, triggers notifyDataSetChanged. The list rebinds every row instead of animating a single
 * insert, move or removal; subclasses supply the view holders and binding.
 */
package com.altaren.sharkpick.util;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.common.ChangeEventType;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * A {@link FirestoreRecyclerAdapter} that forces a complete refresh whenever a child changes.
 */
public abstract class PositionSyncedFirestoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends FirestoreRecyclerAdapter<T, VH> {

    public PositionSyncedFirestoreRecyclerAdapter(FirestoreRecyclerOptions<T> options) {
        super(options);
    }

    @Override
    public void onChildChanged(ChangeEventType type, DocumentSnapshot snapshot, int newIndex, int oldIndex) {
        // Force full refresh
        notifyDataSetChanged();
    }
}
