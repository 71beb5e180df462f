package com.jalbezo.flip.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbezo.flip.R;

import java.util.ArrayList;

/**
 * Shows the strings of the list it is given, one row each. A tap on a row or on its delete button
 * is handed to the listener with the row's position.
 */
public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

    public interface ParentActivityRecyclerClickListener {
        void recyclerViewListClicked(View v, int position);
    }

    private ArrayList<String> dataSet;
    private ParentActivityRecyclerClickListener clickListener;

    public MyRecyclerAdapter(ArrayList<String> dataSet, ParentActivityRecyclerClickListener clickListener) {
        this.dataSet = dataSet;
        this.clickListener = clickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView_recyclerItem;

        ViewHolder(View itemView) {
            super(itemView);
            textView_recyclerItem = (TextView) itemView.findViewById(R.id.textView_recyclerItem);
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.imageButton_recyclerItemDelete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.recyclerViewListClicked(v, getAdapterPosition());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView_recyclerItem.setText(dataSet.get(position));
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
