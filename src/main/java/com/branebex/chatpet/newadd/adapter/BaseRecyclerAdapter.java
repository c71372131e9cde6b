/*
 * Generic adapter that puts an optional header view before a list of items and an optional footer
 * view after it, and leaves creating and binding item rows to subclasses through onCreateView and
 * onBindView. getItemCount and getItemViewType share one layout: when a header is set it is
 * position 0 and every item moves down by one, and when a footer is set it is the last position.
 * onCreateViewHolder wraps the header and footer views in Holder, and onBindViewHolder skips them
 * and turns the adapter position into an index into mDatas before it wires click callbacks and
 * binds. In grid and staggered grid layouts the header and footer span the full width.
 */
package com.branebex.chatpet.newadd.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    /**
     * addDatas swaps this reference without notifying, so the caller must call a notify method
     * afterwards.
     */
    protected List<T> mDatas = new ArrayList<T>();
    protected onItemClickListener mOnItemClickListener;
    protected onLongItemClickListener mOnLongItemClickListener;

    /**
     * getItemViewType returns only these three values and never returns a header or footer type
     * while that view is unset, so onCreateView always receives TYPE_NORMAL unless a subclass
     * overrides getItemViewType.
     */
    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    private static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的

    protected RecyclerView mRecyclerView;

    /**
     * addFooter stores its text here; the field is protected so subclasses can read it.
     */
    protected String mText;

    public List<T> getmDatas() {
        return mDatas;
    }

    public void addOnItemClickListener(onItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void addOnLongItemClickListener(onLongItemClickListener mOnLongItemClickListener) {
        this.mOnLongItemClickListener = mOnLongItemClickListener;
    }


    //define interface
    public interface onItemClickListener<T>
    {
        void onItemClick(View view, int position, T data);
    }
    public interface onLongItemClickListener<T>
    {
        void onItemLongClick(View view, int position, T data);
    }

    private View mHeaderView = null;

    public View getHeader() {
        return mHeaderView;
    }

    /**
     * Reporting an insert at 0 makes RecyclerView shift the existing rows down one place to make
     * room for the header.
     */
    public void addHeader(View headerView) {

        mHeaderView = headerView;
        notifyItemInserted(0);

    }

    private View mFooterView = null;

    public View getFooter() {
        return mFooterView;
    }

    /**
     * If a footer is already set, the new view only has its layout params changed and the earlier
     * footer stays in place. The reported insert is the last position: with a header and 5 items
     * the count becomes 7, so the insert is at 6.
     */
    public void addFooter(View footerView, String text) {

        mText = text;

        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (mFooterView == null) {
            mFooterView = footerView;
        }

        ifGridLayoutManager();

        notifyItemInserted(getItemCount() - 1);
    }

    private void ifGridLayoutManager() {
        // Before the adapter is attached there is no RecyclerView, so onAttachedToRecyclerView
        // installs the span lookup instead.
        if (mRecyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.getSpanSizeLookup();

            // With a span count of 3, the header and footer rows get 3 spans and each item gets 1.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER
                            || getItemViewType(position) == TYPE_FOOTER
                            ? gridLayoutManager.getSpanCount()
                            : 1;
                }
            });
        }
    }

    public void addDatas(List<T> datas) {
        mDatas = datas;
    }

    /**
     * 抽象方法
     */

    public abstract RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType);

    public abstract void onBindView(RecyclerView.ViewHolder holder, int position, T data);


    @Override
    public int getItemViewType(int position) {

        // With a header, a footer and 3 items, position 0 is the header, 1 to 3 are items and 4 is
        // the footer; with only a footer and 3 items, the footer is at 3.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (mHeaderView == null && mFooterView != null) {
            if (position == mDatas.size()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_NORMAL;
            }
        }
        if (position == 0) {
            // 第一个item应该加载Header
            return TYPE_HEADER;
        }
        if (position == mDatas.size() + 1 && mFooterView != null) {
            //最后一个应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext stays null until the first holder has been created.
        mContext = parent.getContext();

        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }

        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new Holder(mFooterView);
        }

        return onCreateView(parent, viewType);

    }

    /**
     * Applies the same one-place header shift as onBindViewHolder, but to the holder's layout
     * position.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {

        int position = holder.getLayoutPosition();

        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With a header set, adapter position 1 becomes index 0 in mDatas; without a header the
        // index equals the position.
        final int type = getItemViewType(position);

        if (type == TYPE_HEADER) {
            return;
        }

        if (type == TYPE_FOOTER) {
            return;
        }

        //处理点击事件
        final int realPosition = mHeaderView == null ? position : position - 1;

        //处理数据
        final T data = mDatas.get(realPosition);

        // The callbacks keep realPosition and data from this bind, and they are installed only if
        // a listener was set before the bind, so a listener added later affects only rows bound
        // after that.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener((v) -> {
                if (mOnItemClickListener != null)
                {
                    mOnItemClickListener.onItemClick(v ,realPosition, data);
                }
            });
        }
        if (mOnLongItemClickListener != null)
        {
            holder.itemView.setOnLongClickListener((v) -> {
                if (mOnLongItemClickListener != null)
                {
                    mOnLongItemClickListener.onItemLongClick(v , realPosition, data);
                }
                // Returning false leaves the long press unconsumed, so the plain click listener
                // also fires when the finger lifts.
                return false;
            });
        }
        //调用抽象方法
        onBindView(holder, realPosition, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        if (recyclerView  != null)
            mRecyclerView = recyclerView;

        // The span lookup is installed only if a layout manager is already set when the adapter is
        // attached; addFooter installs it again later.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_HEADER || getItemViewType(position)
                            == TYPE_FOOTER) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // In a staggered grid, full span makes the header and footer rows stretch across every
        // column.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null
                && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams)
                    .setFullSpan(getItemViewType(holder.getLayoutPosition()) == TYPE_HEADER
                            || getItemViewType(holder.getLayoutPosition()) == TYPE_FOOTER);
        }
    }


    @Override
    public int getItemCount() {

        // With a header, a footer and 4 items the count is 6; only the branch with neither header
        // nor footer allows a null mDatas.
        if (mHeaderView == null && mFooterView == null) {
            return mDatas == null ? 0 : mDatas.size();
        }else if (mHeaderView == null && mFooterView != null) {
            return mDatas.size()+1;
        }else if (mHeaderView != null && mFooterView == null) {
            return mDatas.size()+1;
        } else {
            return mDatas.size()+2;
        }
    }

    /**
     * Plain holder wrapping the header or footer view, which this adapter never binds.
     */
    protected class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {

            super(itemView);
        }
    }

}
