/*
 * Shows each Bluetooth device in a RecyclerView row with its name, its address and a pairing
 * indicator, and keeps a shared list of Boolean flags with one entry per device index. Ticking a
 * row's checkbox points the application's shared printer at that device and tries to connect. It
 * then unticks the entry recorded as last checked and asks the activity to save the device, or to
 * pair and then save it if it is not bonded yet. Unticking asks the activity to cancel the device,
 * and tapping the row unpairs a bonded device or starts pairing an unbonded one. Binding reads the
 * flag list by position, so it must be at least as long as the device list.
 */
package com.brividex.aipsoftlink.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brividex.aipsoftlink.R;
import com.brividex.aipsoftlink.services.BaseApplication;
import com.brividex.aipsoftlink.view.imp.BluetoothNewActivity;
import com.rt.printerlibrary.bean.BluetoothEdrConfigBean;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.factory.connect.BluetoothFactory;
import com.rt.printerlibrary.printer.RTPrinter;

import java.util.ArrayList;

public class Bluetoothadapter extends RecyclerView.Adapter<Bluetoothadapter.MyViewHolder> {
    /**
     * The last checked box and its position in this adapter's list.
     */
    private CheckBox lastChecked = null;
    private int lastCheckedPos = 0;
    /**
     * Goes up by one each time a row showing a ticked box is bound, so rebinding the same row adds
     * to it again.
     */
    int count = 0;
    Context context;
    LayoutInflater inflater;
    ArrayList<BluetoothDevice> bluetooth_devices;
    BluetoothNewActivity bluetooth_activity;
    ArrayList<Boolean> selected;
    /**
     * Holds the connection settings of the device whose checkbox was clicked most recently.
     */
    private Object configObj;

    /**
     * Both lists are kept as references, not copied, so flag changes made here are seen by the
     * caller's list and the other way round.
     */
    public Bluetoothadapter(Context context, ArrayList<BluetoothDevice> bluetooth_devices, BluetoothNewActivity bluetooth_activity, ArrayList<Boolean> selected) {
        try {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.bluetooth_activity = bluetooth_activity;
            this.bluetooth_devices = bluetooth_devices;
            this.selected = selected;
        }catch (Exception ex){
            Log.d("Error",ex.toString());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves the new row detached, because RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bluetooth_row, parent, false);
        ButterKnife.bind(this, view);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Bluetoothadapter.MyViewHolder holder, final int position) {

        // The listeners created below capture this device, so a click acts on the device this row
        // was bound to.
        final BluetoothDevice device=bluetooth_devices.get(position);
        holder.bluetooth_name.setText(bluetooth_devices.get(position).getName());

        // The address is set as a hint, so it shows only while the field has no text of its own.
        holder.bluetooth_mac_id.setHint(bluetooth_devices.get(position).getAddress());
        holder.checkBox.setChecked(selected.get(position));
        // Every bind resets the status to the connected text, which replaces a pairing text left
        // over from a recycled row.
        holder.pairing_status.setText(context.getResources().getString(R.string.connected));
        // The listener reads this tag to find the flag index the box was last bound to.
        holder.checkBox.setTag(position);
        // The box was just set from the same flag, so both tests agree, and any ticked row becomes
        // the last checked one.
        if(selected.get(position)&&holder.checkBox.isChecked()){
        lastChecked=holder.checkBox;
        lastCheckedPos=position;  count=count+1;
        }else {
            if(position==0){
                if(selected.get(0)&&holder.checkBox.isChecked()) {
                    lastChecked = holder.checkBox;
                    lastCheckedPos = 0;
                }
            }
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                int checkedPos = (Integer) cb.getTag();
                // The connect attempt runs on every click, whether the box has just been ticked or
                // unticked.
                configObj = new BluetoothEdrConfigBean(device);
                BluetoothEdrConfigBean bluetoothConfig = (BluetoothEdrConfigBean) configObj;
                connectBluetooth(bluetoothConfig);

                // By the time the listener runs, the click has already toggled the box, so this
                // reads its new state.
                if (cb.isChecked()) {
                    if (lastChecked != null) {
                        // a recycled box now shows another row
                        if ((Integer) lastChecked.getTag() == lastCheckedPos) lastChecked.setChecked(false);
                       selected.set(lastCheckedPos
                        , false);
                    }

                    lastChecked = cb;
                    lastCheckedPos = checkedPos;


                } else {
                    // With no last-checked box recorded, the next tick clears no other entry.
                    lastChecked = null;
                }

                // This is written after the old index was cleared, so the clicked index ends up
                // with the box's current state.
                selected.set(checkedPos
                        , cb.isChecked());
                if (!cb.isChecked()){
                    bluetooth_activity.cancel_device(device);

                }
                else {
                    // A bonded device is saved directly; any other device shows the pairing status
                    // and goes through the pair-then-save path.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED&&cb.isChecked()) {
                        bluetooth_activity.save_device(device);
                    }
                    else{
                        holder.connected_layout.setVisibility(View.VISIBLE);
                        holder.pairing_status.setText(context.getResources().getString(R.string.pairing));
                        bluetooth_activity.save_device_with_pair(device);
                    }
                }

            }
        });

        // Visibility is set on every bind from the bond state, which undoes what a recycled row
        // left behind.
        if (bluetooth_devices.get(position).getBondState() == BluetoothDevice.BOND_BONDED) {
            holder.connected_layout.setVisibility(View.VISIBLE);
        }
        else{
            holder.connected_layout.setVisibility(View.GONE);
        }
        holder.bluetooth_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap on the row flips the bond: a bonded device is unpaired and both its box
                // and its flag are cleared, and an unbonded one shows pairing and is asked to
                // pair.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    bluetooth_activity.unpairDevice(device);
                    holder.checkBox.setChecked(false);
                    selected.set((Integer)(holder.checkBox.getTag()), false);
                }
                else{
                    holder.connected_layout.setVisibility(View.VISIBLE);
                    holder.pairing_status.setText(context.getResources().getString(R.string.pairing));
                    bluetooth_activity.pairDevice(device);
                }
            }
        });
    }

    /**
     * Builds a Bluetooth printer interface from the factory, attaches the device settings and
     * installs it on the shared printer before connecting. Exceptions from connect are printed and
     * swallowed, so the click handler goes on updating the selection either way.
     */
    private void connectBluetooth(BluetoothEdrConfigBean bluetoothConfig) {
        RTPrinter rtPrinter = BaseApplication.getInstance().getRtPrinter();
        PrinterInterface printerInterface = new BluetoothFactory().create();
        printerInterface.setConfigObject(bluetoothConfig);
        if (rtPrinter != null)
            rtPrinter.setPrinterInterface(printerInterface);
        try {
            rtPrinter.connect(bluetoothConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from the device list alone, and the flag list is not checked here.
        return bluetooth_devices.size();
    }

    /**
     * Looks up each row view once so that binding can reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bluetooth_name;
        LinearLayout bluetooth_layout;
        TextView pairing_status;
        LinearLayout connected_layout;
        TextView bluetooth_mac_id;
        CheckBox checkBox;


        public MyViewHolder(View view) {
            super(view);
             bluetooth_name= view.findViewById(R.id.bluetooth_name);
             bluetooth_mac_id= view.findViewById(R.id.bluetooth_mac_id);
            connected_layout = view.findViewById(R.id.connected_layout);
            bluetooth_layout = view.findViewById(R.id.bluetooth_layout);
            pairing_status = view.findViewById(R.id.pairing_status);
            checkBox = view.findViewById(R.id.checkBox);

        }
    }
}
