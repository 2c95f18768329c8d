/*
 * Backs a grid of post actions in a dialog. Each of up to seven fixed positions binds one action
 * from a ForumShareEntity: collect, view-author toggle, jump page, report, sort order, refresh and
 * copy link. Most clicks do no work here but post to the Handler given at construction, as `what`
 * codes 1 to 4, with `arg1` carrying a toggle's new state. Collect is the exception: it goes to
 * the server through ForumApi, and on success the new state is written back into the entity.
 * Toggle state lives in adapter fields, so it lasts only as long as this adapter instance, and
 * showCopyItem or hideCopyItem decide whether the copy-link row at position 6 exists.
 */
package com.fendevik.forum.wedgit.share.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.fendevik.forum.MyApplication;
import com.fendevik.forum.R;
import com.fendevik.forum.activity.LoginActivity;
import com.fendevik.forum.activity.ReportActivity;
import com.fendevik.forum.api.ForumApi;
import com.fendevik.forum.common.AppUrls;
import com.fendevik.forum.common.QfResultCallback;
import com.fendevik.forum.entity.ResultEntity;
import com.fendevik.forum.entity.forum.ForumShareEntity;
import com.fendevik.forum.util.LogUtils;
import com.fendevik.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

/**
 * Description : 帖子管理 Adapter
 */
public class ForumManageAdapter extends RecyclerView.Adapter<ForumManageAdapter.ForumManageViewHolder> {

    /**
     * The operation the collect click will send. Row 0's bind sets it to the opposite of the
     * entity's isCollect (1 gives 0, 0 gives 1).
     */
    private int collectOperate = 0; //0-取消收藏 1-收藏
    /**
     * Flipped by the row 1 click. The change is reported as `arg1` of message 3: 1 when it goes
     * from true to false, 0 when it goes from false to true.
     */
    private boolean viewMaster = true; //true-只看楼主 ,false-查看全部
    /**
     * Flipped by the row 4 click and reported as `arg1` of message 4: 1 when it goes from true to
     * false, 0 the other way.
     */
    private boolean orderDesc = true; //true-降序 ,false-升序
    /**
     * Row count: 7 with the copy-link row, 6 without. A position above 6 has no case and would
     * bind nothing.
     */
    private int itemCount = 7;
    private LayoutInflater inflater;
    private Context mContext;
    private Handler mHandler;
    /**
     * Shared with the caller. A successful collect request writes isCollect back into it.
     */
    private ForumShareEntity mForumManageEntity;
    /**
     * Used only by requestCollectThread.
     */
    private ForumApi<ResultEntity> forumApi;

    /**
     * The Handler receives every message this adapter sends, and clicks call it with no null
     * check, so it must not be null.
     */
    public ForumManageAdapter(Context context, Handler mHandler, ForumShareEntity forumShareEntity) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        ShareSDK.initSDK(context, "");
        this.mHandler = mHandler;
        this.mForumManageEntity = forumShareEntity;
        forumApi = new ForumApi<>();
    }


    @Override
    public ForumManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; the action is chosen by position at bind time.
        View view = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);
        ForumManageViewHolder viewHolder = new ForumManageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ForumManageViewHolder holder, final int position) {
        // The divider shows only on the last row, and never on row 0. With 7 rows it is on
        // position 6; after hideCopyItem it moves to position 5.
        if (!(position == 0) && (position + 1 == itemCount)) {
            LogUtils.e("onBindViewHolder", "position: " + position + "; setVisible");
            holder.dialog_divier.setVisibility(View.VISIBLE);
        } else {
            holder.dialog_divier.setVisibility(View.GONE);
            LogUtils.e("onBindViewHolder", "position: " + position + "; setGone");
        }

        // Each position is a fixed action. Reordering rows means changing these case labels and
        // itemCount together. Holders are recycled, so every row but 2 shows ll_item again.
        holder.ll_item.setVisibility(View.VISIBLE);
        switch (position) {
            case 0: //收藏
                // Only 1 and 0 are handled. Any other value leaves the icon, title and
                // collectOperate as they were last bound.
                int isCollect = mForumManageEntity.getIsCollect();
                if (isCollect == 1) {
                    collectOperate = 0;
                    Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/2130903283");
                    holder.icon_share.setImageURI(uri);
                    holder.text_title.setText(mContext.getString(R.string.forum_uncollect));
                } else if (isCollect == 0) {
                    collectOperate = 1;
                    Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/2130903282");
                    holder.icon_share.setImageURI(uri);
                    holder.text_title.setText(mContext.getString(R.string.forum_collect));
                }
                // Reads collectOperate at click time, so it uses whatever the latest bind of row 0
                // set.
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().isLogin()) {
                            try {
                                // Integer.valueOf throws NumberFormatException for a null or
                                // non-numeric tid. The catch below turns that into a failure
                                // toast, and no request is sent.
                                int tid = Integer.valueOf(mForumManageEntity.getTid());
                                requestCollectThread(tid, collectOperate);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // When not logged in, this opens login and sends nothing, so the user
                            // must click again afterwards.
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case 1:
                if (viewMaster) {
                    Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/2130903378");
                    holder.icon_share.setImageURI(uri);
                    holder.text_title.setText(mContext.getString(R.string.forum_view_author));
                } else {
                    Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/2130903377");
                    holder.icon_share.setImageURI(uri);
                    holder.text_title.setText(mContext.getString(R.string.forum_view_all));
                }

                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped first, then this row is rebound so its icon and
                        // title follow the new value, and only then is the handler told.
                        Message message = new Message();
                        if (viewMaster) {
                            message.arg1 = 1;
                            viewMaster = false;
                        } else {
                            viewMaster = true;
                            message.arg1 = 0;
                        }
                        // `position` is the one captured at bind time. It stays correct because
                        // rows never move.
                        notifyItemChanged(position);
                        message.what = 3;
                        mHandler.sendMessage(message);
                    }
                });
                break;
            case 2: //跳页
                // Row 2 binds as hidden, yet its icon, title and listener are still set.
                holder.ll_item.setVisibility(View.GONE);
                // `uri` is declared here, and cases 3 to 6 assign to it without declaring it,
                // because all case labels share one switch scope. Moving or deleting this
                // declaration would stop those cases from compiling.
                Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/2130903367");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.forum_to_page));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "点击了跳页", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 3: //举报
                uri = Uri.parse("res://" + mContext.getPackageName() + "/2130903345");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.forum_report));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Message 1 goes out before the login check, so the handler gets it
                        // whether or not the report screen opens.
                        mHandler.sendEmptyMessage(1);
                        if (!MyApplication.getInstance().isLogin()) {
                            Intent loginIntent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(loginIntent);
                        } else {
                            // An empty tid is stopped here before parsing. A tid that is present
                            // but not numeric fails later in Integer.valueOf instead.
                            if (StringUtils.isEmpty(mForumManageEntity.getTid())) {
                                Toast.makeText(mContext, "举报举报帖子失败，请重新刷新该贴子...", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    Intent intent = new Intent(mContext, ReportActivity.class);
                                    // `belong_id` is sent as an int, which is why the tid has to
                                    // parse before the report screen can open.
                                    intent.putExtra("user_id", mForumManageEntity.getAuthorId());
                                    intent.putExtra("belong_type", 1);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("belong_id", Integer.valueOf(mForumManageEntity.getTid()));
                                    mContext.startActivity(intent);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, "举报帖子失败，请重新加载...", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }
                });
                break;
            case 4:
                if (orderDesc) {
                    uri = Uri.parse("res://" + mContext.getPackageName() + "/2130903364");
                    holder.icon_share.setImageURI(uri);
                    holder.text_title.setText(mContext.getString(R.string.forum_sort_desc));
                } else {
                    uri = Uri.parse("res://" + mContext.getPackageName() + "/2130903363");
                    holder.icon_share.setImageURI(uri);
                    holder.text_title.setText(mContext.getString(R.string.forum_sort_asc));
                }

                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same pattern as row 1: flip orderDesc, rebind this row, then send
                        // message 4 with the change in `arg1`.
                        Message message = new Message();
                        message.what = 4;
                        if (orderDesc) {
                            message.arg1 = 1;
                            orderDesc = false;
                        } else {
                            message.arg1 = 0;
                            orderDesc = true;
                        }
                        notifyItemChanged(position);
                        mHandler.sendMessage(message);
                    }
                });
                break;
            case 5: //刷新
                uri = Uri.parse("res://" + mContext.getPackageName() + "/2130903343");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.forum_refresh));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refresh is left wholly to the handler, as message 2.
                        mHandler.sendEmptyMessage(2);
                    }
                });
                break;
            case 6:
                uri = Uri.parse("res://" + mContext.getPackageName() + "/2130903286");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.forum_copy_url));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The entity's link is preferred. If it is empty, the address is built by
                        // appending the tid to AppUrls.FORUM_POST_DETAIL; for example, tid 123
                        // gives that prefix followed by 123.
                        String forumUrl = mForumManageEntity.getLink();
                        if (StringUtils.isEmpty(forumUrl)) {
                            forumUrl = AppUrls.FORUM_POST_DETAIL + mForumManageEntity.getTid();
                        }
                        ClipData clipData = ClipData.newPlainText("label", "" + forumUrl);
                        clip.setPrimaryClip(clipData);
                        // The copy is done before message 1 and the toast, so the clipboard
                        // already holds the link when the handler reacts.
                        mHandler.sendEmptyMessage(1);
                        Toast.makeText(mContext, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * `isCollect` is the operation to send: 1 collects, 0 uncollects. Message 1 is sent when the
     * request starts. On `ret` 0 the entity is updated and row 0 rebound, any other `ret` shows
     * the server's text, and a network error shows a generic failure toast.
     */
    private void requestCollectThread(int tid, final int isCollect) {
        forumApi.requestCollectThread(tid, isCollect, new QfResultCallback<ResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                String error = mContext.getString(R.string.http_request_failed);
                Toast.makeText(mContext, "" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    // Without this write-back, rebinding row 0 would show the old state, and the
                    // next click would repeat the same operation instead of reversing it.
                    mForumManageEntity.setIsCollect(isCollect);
                    // Rebinding row 0 recomputes collectOperate from the updated entity, which
                    // readies the opposite operation for the next click.
                    notifyItemChanged(0);
                    String text = "";
                    if (isCollect == 1) {
                        text = "收藏帖子成功";
                    } else if (isCollect == 0) {
                        text = "取消收藏帖子成功";
                    }
                    Toast.makeText(mContext, "" + text, Toast.LENGTH_SHORT).show();
                } else {
                    String result = response.getText();
                    Toast.makeText(mContext, "" + result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * notifyDataSetChanged is used rather than an insert notification, so every row rebinds and
     * the divider check runs against the new count.
     */
    public void showCopyItem() {
        itemCount = 7;
        notifyDataSetChanged();
    }

    /**
     * Dropping the count to 6 removes position 6, the copy-link row; the other positions keep
     * their actions.
     */
    public void hideCopyItem() {
        itemCount = 6;
        notifyDataSetChanged();
    }


    public class ForumManageViewHolder extends RecyclerView.ViewHolder {

        View dialog_divier;
        SimpleDraweeView icon_share;
        TextView text_title;
        /**
         * Only row 2 hides this. Every other bind shows it again.
         */
        LinearLayout ll_item;

        public ForumManageViewHolder(View view) {
            super(view);
            dialog_divier = view.findViewById(R.id.dialog_divier);
            icon_share = view.findViewById(R.id.icon_share);
            text_title = view.findViewById(R.id.text_title);
            ll_item = view.findViewById(R.id.ll_item);
        }
    }
}
