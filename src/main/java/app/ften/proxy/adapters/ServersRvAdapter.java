/*
 * Binds a JSONArray of server objects to RecyclerView rows. It marks the row whose vpn_server_id
 * matches ServersUtils.SELECTED_SERVER, loads each flag image with Glide and reports taps through
 * ServerAdapterCallbacks. While the V2Ray tunnel isn't connected, each bind also pings the
 * server's IP and writes the result into the row; while connected, the row shows N/A.
 * changeDataSet replaces the whole array and rebinds every row.
 */
package app.ften.proxy.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ften.lib.v2ray.V2rayController;
import app.ften.lib.v2ray.utils.AppConfigsV2ray;
import app.ften.proxy.ping.PingRunnable;
import app.ften.proxy.utils.ServersUtils;

import com.bumptech.glide.Glide;
import com.alvoria.f10vpn.R;

import java.net.InetAddress;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NotifyDataSetChanged")
public class ServersRvAdapter extends RecyclerView.Adapter<ServersRvAdapter.ServersViewHolder> {
    private final Context context;
    private final Activity activity;
    private JSONArray ServerList;
    private final ServerAdapterCallbacks callbacks;
    /**
     * Ping started by the most recent bind in any row; stopPinging cancels only this one, not
     * pings for other rows still waiting on the executor.
     */
    private PingRunnable mPingRunnable;

    public ServersRvAdapter(Context context, Activity activity, JSONArray serverList, ServerAdapterCallbacks callbacks) {
        this.context = context;
        this.activity = activity;
        this.ServerList = serverList;
        this.callbacks = callbacks;
    }

    @NonNull
    @Override
    public ServersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_server, parent, false);
        return new ServersViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ServersViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            if (ServerList.getJSONObject(position).getString("vpn_server_id")
                    .equals(ServersUtils.SELECTED_SERVER.getString("vpn_server_id")))
                holder.serverDesc.setChecked(true);
            else
                holder.serverDesc.setChecked(false);


            holder.serverTitle.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            holder.serverTitle.setText(ServerList.getJSONObject(position).getString("vpn_server_en_title"));
            holder.serverItemLayout.setOnClickListener(v -> {
                try {
                    // Uses the position captured at bind time; changeDataSet rebinds every row,
                    // which keeps the captured positions in step with the current array.
                    callbacks.onServerClicked(position, ServerList.getJSONObject(position));
                } catch (Exception ignored) {
                }
            });

            Glide.with(activity)
                    .load(ServerList.getJSONObject(position).getString("vpn_server_flag"))
                    .centerCrop()
                    .placeholder(R.drawable.splash_ic)
                    .into(holder.serverIcon);

            // Pings run only while disconnected. Each bind queues its own runnable on the shared
            // serial executor, so pings run one at a time in bind order. A rebind cancels the
            // holder's earlier ping, so it can't write into the recycled row.
            if (holder.ping != null)
                holder.ping.cancel();
            if (V2rayController.getConnectionState() != AppConfigsV2ray.V2RAY_STATES.V2RAY_CONNECTED) {
                mPingRunnable = holder.ping = new PingRunnable(ServerList.getJSONObject(position).getString("vpn_server_ip"), holder.serverPing, InetAddress.class, activity, context);
                AsyncTask.SERIAL_EXECUTOR.execute(mPingRunnable);
            } else
                holder.serverPing.setText("N/A");
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings("unused")
    public void stopPinging() {
        if (mPingRunnable != null)
            mPingRunnable.cancel();
    }

    @Override
    public int getItemCount() {
        // One row per array element, so an empty array shows no rows.
        return this.ServerList.length();
    }

    /**
     * Because every row is rebound, each visible row starts a new ping when the tunnel isn't
     * connected.
     */
    public void changeDataSet(JSONArray serverList) {
        this.ServerList = serverList;
        notifyDataSetChanged();
    }

    public interface ServerAdapterCallbacks {
        void onServerClicked(int position, JSONObject server);
    }

    public static class ServersViewHolder extends RecyclerView.ViewHolder {
        final View serverItemLayout;
        final ImageView serverIcon;
        final TextView serverTitle;
        final RadioButton serverDesc;

        final TextView serverPing;
        /**
         * Null until the holder's first bind made while the tunnel is disconnected.
         */
        PingRunnable ping;

        public ServersViewHolder(View itemView) {
            super(itemView);
            serverItemLayout = itemView.findViewById(R.id.is_server_holder);
            serverIcon = itemView.findViewById(R.id.is_server_image);
            serverTitle = itemView.findViewById(R.id.is_server_name);
            serverDesc = itemView.findViewById(R.id.is_server_desc);
            serverPing = itemView.findViewById(R.id.is_server_ping);
        }
    }
}
