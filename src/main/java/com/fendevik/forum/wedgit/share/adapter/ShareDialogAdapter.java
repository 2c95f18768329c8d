/*
 * Builds the share targets of a dialog from the string array `R.array.share`. Each row's text is
 * compared with string resources for QQ, Qzone, WeChat, WeChat moments, Sina Weibo and open in
 * browser, which picks the row's icon, title and click action. Actions go through one ShareUtil,
 * built in the constructor from the entity's tid, title, link, content, image URL and from fields.
 * After each action, message 1 is sent to the Handler passed in. The item layout has two variants:
 * the last row uses the `_last` views and every other row the plain ones, so both branches of
 * onBindViewHolder must change together.
 */
package com.fendevik.forum.wedgit.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevik.forum.R;
import com.fendevik.forum.entity.forum.ForumShareEntity;
import com.fendevik.forum.util.ShareUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;
import java.util.List;

/**
 * Description :分享对话框 Adapter
 */
public class ShareDialogAdapter extends RecyclerView.Adapter<ShareDialogAdapter.ShareDialogViewHolder> {
    private Context mContext;
    /**
     * Row names in array order. Arrays.asList gives a fixed-size list, so the rows are set once
     * per adapter.
     */
    private List<String> shareItem;
    private LayoutInflater inflater;
    /**
     * ShareUtil is given the entity's field values once, at construction. A later setter call on
     * the entity does not change what it was given.
     */
    private ShareUtil shareUtil;
    private Handler mHandler;
    private ForumShareEntity mShareEntity;

    /**
     * `shareEntity` must be non-null, since its getters are read here.
     */
    public ShareDialogAdapter(Context context, Handler handler, ForumShareEntity shareEntity) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        // Row order and count come from this resource array, not from code.
        this.shareItem = Arrays.asList(context.getResources().getStringArray(R.array.share));
        this.shareUtil = new ShareUtil(context, shareEntity.getTid(), shareEntity.getTitle(), shareEntity.getLink(), shareEntity.getContent(),shareEntity.getImageUrl(), shareEntity.getFrom());
        this.mHandler = handler;
        mShareEntity = shareEntity;
    }

    @Override
    public ShareDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same item layout as ForumManageAdapter's rows; which half is visible is
        // decided at bind time.
        View view = inflater.inflate(R.layout.item_share_dialog_detail, parent,false);
        ShareDialogViewHolder viewHolder = new ShareDialogViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ShareDialogViewHolder holder, int position) {
        // Names are matched with equals against the app's string resources, so array entries must
        // equal those strings exactly. A name that matches none leaves the recycled holder's icon,
        // title and listener as they were bound before.
        String shareName = shareItem.get(position);
        // The last row (position + 1 == count, e.g. position 5 of 6) uses the `_last` views. Each
        // branch shows its own layout and hides the other, because a holder may be reused at any
        // position.
        if(position + 1 != getItemCount()) {
            holder.ll_item.setVisibility(View.VISIBLE);
            holder.ll_item_last.setVisibility(View.GONE);
            if(shareName.equals(mContext.getString(R.string.share_qq))) {
                Uri uri = Uri.parse("res:///2130903358");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_qq));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2QQ();
                        // Every target in both branches sends message 1 after its action.
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if(shareName.equals(mContext.getString(R.string.share_qq_zone))) {
                Uri uri = Uri.parse("res:///2130903359");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_qq_zone));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Qzone();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if(shareName.equals(mContext.getString(R.string.share_wechat))) {
                Uri uri = Uri.parse("res:///2130903361");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_wechat));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Wechat();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if(shareName.equals(mContext.getString(R.string.share_wechat_monent))) {
                Uri uri = Uri.parse("res:///2130903362");
                holder.icon_share.setImageURI(uri);
                // The title here is a literal, not the resource used for matching, so changing
                // that resource does not change the label.
                holder.text_title.setText("朋友圈");
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2WechatMoment();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if(shareName.equals(mContext.getString(R.string.share_sina_weibo))) {
                Uri uri = Uri.parse("res:///2130903360");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_sina_weibo));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Weibo();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if(shareName.equals(mContext.getString(R.string.open_in_browser))) {
                Uri uri = Uri.parse("res:///2130903357");
                holder.icon_share.setImageURI(uri);
                // A literal title again, unlike the resource matched in the condition above.
                holder.text_title.setText("浏览器");
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ShareUtil's link: with no link, the post address built from its tid, as
                        // for copy link.
                        String url = shareUtil.getLink();
                        Intent intent = new Intent();
                        // ACTION_VIEW with the link as data leaves it to the system to choose an
                        // app that opens it.
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mContext.startActivity(intent);
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }
        } else {
            // Mirror of the branch above, bound to the `_last` views. When adding or changing a
            // target, keep the two in step.
            holder.ll_item_last.setVisibility(View.VISIBLE);
            holder.ll_item.setVisibility(View.GONE);
            if(shareName.equals(mContext.getString(R.string.share_qq))) {
                Uri uri = Uri.parse("res:///2130903358");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_qq));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2QQ();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if(shareName.equals(mContext.getString(R.string.share_qq_zone))) {
                Uri uri = Uri.parse("res:///2130903359");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_qq_zone));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Qzone();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if(shareName.equals(mContext.getString(R.string.share_wechat))) {
                Uri uri = Uri.parse("res:///2130903361");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_wechat));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Wechat();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if(shareName.equals(mContext.getString(R.string.share_wechat_monent))) {
                Uri uri = Uri.parse("res:///2130903362");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText("朋友圈");
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2WechatMoment();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if(shareName.equals(mContext.getString(R.string.share_sina_weibo))) {
                Uri uri = Uri.parse("res:///2130903360");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_sina_weibo));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Weibo();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if(shareName.equals(mContext.getString(R.string.open_in_browser))) {
                Uri uri = Uri.parse("res:///2130903357");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText("浏览器");
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = shareUtil.getLink();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mContext.startActivity(intent);
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }
        }

    }


    @Override
    public int getItemCount() {
        // The count is the array's length. An empty array gives no rows, so onBindViewHolder is
        // never called.
        return shareItem.size();
    }

    /**
     * Holds both layout variants; each bind shows one and hides the other.
     */
    public class ShareDialogViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView icon_share;
        TextView text_title;
        LinearLayout ll_item;

        SimpleDraweeView icon_share_last;
        TextView text_title_last;
        LinearLayout ll_item_last;

        public ShareDialogViewHolder(View view) {
            super(view);
            icon_share = view.findViewById(R.id.icon_share);
            text_title = view.findViewById(R.id.text_title);
            ll_item = view.findViewById(R.id.ll_item);

            // Views for the last-row variant, found in the same item layout as the plain ones.
            icon_share_last  = view.findViewById(R.id.icon_share_last);
            text_title_last = view.findViewById(R.id.text_title_last);
            ll_item_last = view.findViewById(R.id.ll_item_last);
        }
    }
}
