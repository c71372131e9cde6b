/*
 * Shows a list of AddressListBean entries as rows of nickname, phone and address, with an image
 * that reflects each entry's status, and forwards taps on four parts of a row to one registered
 * listener. onCreateViewHolder inflates the row layout, MyViewHolder looks up its views once, and
 * onBindViewHolder fills them and installs new click handlers on every bind. The list given to the
 * constructor is kept by reference, so changes the caller makes to it appear only after the caller
 * notifies the adapter. Taps made while no listener is set are ignored.
 */
package com.branebex.chatpet.newadd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branebex.chatpet.R;
import com.branebex.chatpet.newadd.bean.AddressListBean;

import java.util.List;

public class AddressManagementAdapter01215 extends RecyclerView.Adapter<AddressManagementAdapter01215.MyViewHolder>{
    private OnItemClickListener onItemClickListener;
    /**
     * Holds only the row inflated most recently; each call to onCreateViewHolder overwrites it.
     */
    private View rowView;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private List<AddressListBean> list;
    private Context context;

    public AddressManagementAdapter01215(Context context, List<AddressListBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params, and RecyclerView
        // adds the row to the list itself.
        rowView = LayoutInflater.from(context).inflate(R.layout.activity_address_management_item_01215,parent,false);
        MyViewHolder holder = new MyViewHolder(rowView);
        return holder;
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(list.get(position).getAddressNickName());
        holder.phone.setText(list.get(position).getAddressPhone());
        holder.address.setText(list.get(position).getAddressAddress());

        // Only the exact string "0" selects yuanquan01; any other status, null and empty included,
        // shows btn_selected.
        if ("0".equals(list.get(position).getAddressStatus())){
            holder.button.setImageResource(R.drawable.yuanquan01);
        }else {
            holder.button.setImageResource(R.drawable.btn_selected);
        }

        // Each handler keeps the position from this bind, so the listener gets the row index as of
        // the row's last bind rather than a lookup made at tap time.
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClickAll(view,position);
                }
            }
        });

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    // Position 3 reaches the listener as the string "3", which it has to parse to
                    // use as an index.
                    onItemClickListener.onItemClick(view,position+"");
                }
            }
        });

        holder.L1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick2(view,position+"");
                }
            }
        });

        holder.L2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick3(view,position+"");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    

    /**
     * Caches the row's views so binding does no view lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView name;
        private TextView phone;
        private TextView address;
        private ImageView button;
        private LinearLayout L1,L2;
        LinearLayout ll_all;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
            address = view.findViewById(R.id.address);
            button = view.findViewById(R.id.button);
            L1 = view.findViewById(R.id.L1);
            L2 = view.findViewById(R.id.L2);
            ll_all = view.findViewById(R.id.ll_all);
        }
    }

    /**
     * onItemClickAll gets the index as an int for a tap on the whole row; the other three get it
     * as a decimal string for taps on button, L1 and L2.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String position);
        void onItemClickAll(View view, int position);
        void onItemClick2(View view, String position);
        void onItemClick3(View view, String position);

    }
}
