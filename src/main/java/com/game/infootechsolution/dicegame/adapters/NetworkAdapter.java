/*
 * Shows a JSONArray of network entries in a list view, one layout_network_item row per array
 * element. getView reads the name, amount and status strings of element i, formats the amount with
 * rupee_sign_string, and maps the status code to a label through getNetworkStatus. A missing key
 * or a non-object element raises JSONException, which is logged; any field not yet set keeps its
 * earlier text.
 */
package com.game.infootechsolution.dicegame.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.infootechsolution.dicegame.R;

import org.json.JSONArray;
import org.json.JSONException;

public class NetworkAdapter extends BaseAdapter {

    private Context context;
    /**
     * The array is read directly on each call, so the count follows its current length.
     */
    private JSONArray jsonArray;

    public NetworkAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.layout_network_item, viewGroup, false);
            }
        }
        if (view != null) {
            TextView tvNetworkName = view.findViewById(R.id.tv_network_name);
            TextView tvNetworkAmount = view.findViewById(R.id.tv_network_amount);
            TextView tvNetworkStatus = view.findViewById(R.id.tv_network_status);
            // The three setText calls run in order inside one try. If the amount fails, the status
            // view keeps the text a recycled row showed before.
            try {
                tvNetworkName.setText(jsonArray.getJSONObject(i).getString("name"));
                tvNetworkAmount.setText(context.getString(R.string.rupee_sign_string, jsonArray.getJSONObject(i).getString("amount")));
                tvNetworkStatus.setText(getNetworkStatus(jsonArray.getJSONObject(i).getString("status")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Maps a status code to a label: "1" gives "Added", "2" gives "Redeemed", and any other code,
     * such as "0" or "5", falls through to "Pending". A null status throws NullPointerException at
     * the string switch.
     */
    private String getNetworkStatus(String status) {
        switch (status) {
            case "1":
                return "Added";
            case "2":
                return "Redeemed";
            default:
                return "Pending";
        }
    }
}
