/*
 * Runs one request-reply exchange over a GATT connection. init splits the command into 20-byte
 * packets and clears the reply buffer, and the Android callbacks then drive the flow. After
 * connecting, services are discovered, the last service is chosen, and one packet is written per
 * onCharacteristicWrite. After the last acknowledgement the first characteristic is read with
 * notifications on, and onCharacteristicChanged collects the reply into a 256-byte buffer.
 * Disconnection ends the exchange by passing the collected bytes to onResult or state 7 to
 * onStateChange, and a watchdog timer disconnects after 2 or 3 seconds without progress.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.SystemClock;

import com.talvelio.api.lling.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LLingBLEGattCallback extends BluetoothGattCallback {

    private static final String TAG = "LLingBLEGattCallback";
    static {
        LogUtils.setTagEnabled(TAG, true);
    }

    /**
     * packages
     */
    private List<byte[]> writePacks = null;

    private BluetoothGattService gattService = null;
    private BluetoothGattCharacteristic writeGattCharacteristic = null;
    private BluetoothGattCharacteristic readGattCharacteristic = null;

    private byte[] readData = null;
    /**
     * Number of reply bytes stored in readData; onConnectionStateChange copies out exactly this
     * many.
     */
    private int position = 0;
    private byte[] signRead = null;//每次读回来的一小包数据


    /**
     * 读写超时后主动断开的计时器
     */
    private Timer readOverTimer = null;
    private TimerTask readOverTask = null;

    /**
     * Set from outside; when true, a connection that arrives skips service discovery.
     */
    private boolean isConnTimeOut = false;

    private boolean isConnected = false;

    private OnBLEStateListener stateListener = null;


    /**
     * Writes not yet acknowledged; reading starts only when this reaches zero and no packets are
     * left.
     */
    private int packSize = 0;
    public void init(byte[] data,OnBLEStateListener stateListener){
        // Example: 45 bytes give packets of 20, 20 and 5, so packSize is 3. Clearing readData and
        // position keeps an earlier reply from being delivered.
        this.writePacks = getPackages(data,20);
        this.stateListener = stateListener;
        packSize = writePacks.size();
        readData = null;
        position = 0;
    }

    /**
     * Stays true once a packet starting with 0xDE has been seen, so later packets are appended as
     * well.
     */
    private boolean isRecvOpenCmd = false;
    private int dataLen = 0;

    private List<byte[]> getPackages(byte[] data,int mtuByteSize) {
        List<byte[]> ret = null;
        // Null data or a non-positive size yields null; empty data yields an empty list.
        if(null!=data && mtuByteSize > 0){
            ret = new ArrayList<byte[]>();
            int start = 0;
            int length = data.length;
            while (start < data.length){

                byte[] temp;
                // Chunks are full size until the tail; start advances inside the copy loop, so the
                // last chunk holds length - start bytes.
                if (start + mtuByteSize <= length) {
                    temp = new byte[mtuByteSize];
                } else {
                    temp = new byte[length - start];
                }


                for (int i = 0; i < temp.length; i++) {
                    temp[i] = data[start++];
                }

                ret.add(temp);
            }
        }

        return ret;
    }


    public boolean isConnTimeOut() {
        return isConnTimeOut;
    }

    public void setConnTimeOut(boolean isConnTimeOut) {
        this.isConnTimeOut = isConnTimeOut;
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Reads use the first characteristic of the chosen service, which is also the write
     * characteristic when the service has only one.
     */
    private BluetoothGattCharacteristic getReadCharacteristic(){

        if(null != gattService){
            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();
            if(null != gattCharacteristics && gattCharacteristics.size() !=0 ){
                return gattCharacteristics.get(0);
            }
        }
        return null;
    }

    /**
     * Picks the write characteristic: the second one of the service if present, else the first.
     */
    private BluetoothGattCharacteristic getWriteCharacteristic() {
        if(null != gattService){
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

            if(null != gattCharacteristics && gattCharacteristics.size() !=0 ){

                for(BluetoothGattCharacteristic  s : gattCharacteristics){
                    LogUtils.logInfo(TAG, "getWriteCharacteristic s.uuid1=:"+s.getUuid());
                }
                BluetoothGattCharacteristic characteristic =  null;
                        if(gattCharacteristics.size() > 1){
                            characteristic =  gattCharacteristics.get(1);
                        }else{
                            characteristic =  gattCharacteristics.get(0);
                        }
                // WRITE_TYPE_DEFAULT asks for an acknowledged write, and that acknowledgement is
                // the onCharacteristicWrite call that sends the next packet.
                characteristic.setWriteType(BluetoothGattCharacteristic
                        .WRITE_TYPE_DEFAULT);
                LogUtils.logInfo(TAG, "使用的写的UUID为"+characteristic.getUuid());
                return characteristic;
            }
        }
        return null;
    }


    /**
     * Cancels both the Timer and its task so a pending timeout cannot disconnect after progress
     * was made.
     */
    private final void stopReadOverTimer(){
        if(null != readOverTimer){
            readOverTimer.purge();
            readOverTimer.cancel();
            readOverTimer = null;

            readOverTask.cancel();
            readOverTask = null;
        }
    }

    private  void startReadOverTimer(final BluetoothGatt gatt,long timerDelay){
        stopReadOverTimer();
        // A fresh Timer is made each time since a cancelled one cannot take new tasks.
        readOverTimer = new Timer("TIMER_BLE_READ_TIMEOUT");
        readOverTask = new ReadOverTask(gatt);
        readOverTimer.schedule(readOverTask,timerDelay);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);

        LogUtils.logInfo(TAG, "onConnectionStateChange.status="+newState);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            LogUtils.logInfo(TAG, "Connected to GATT server.");
            isConnected = true;
            // Attempts to discover services after successful connection.
            if (!isConnTimeOut) {
                // Waits 600 ms, blocking this callback thread, before discovering services.
                SystemClock.sleep(600);
                gatt.discoverServices();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtils.logInfo(TAG, "Disconnected from GATT server.");
            LogUtils.logInfo(TAG,"position="+position+",dataLen="+dataLen);
            // readData is set once any notification arrived, so even a reply with zero stored
            // bytes goes to onResult rather than state 7.
            if(null != readData){

                byte[] ret = new byte[position];;
                System.arraycopy(readData,0,ret,0,position);
                stateListener.onResult(null, ret);
                LogUtils.logInfo(TAG, "开门结束：长度为" + ret.length);
            }else{
                // No reply at all: report state 7, stop the watchdog and close the connection.
                stateListener.onStateChange(null, 7);
                stopReadOverTimer();
                gatt.close();
            }

        }

    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);

        LogUtils.logInfo(TAG, "onServicesDiscovered");

        // Nothing to send, so the link is dropped; readData is still null, so the disconnect
        // reports state 7.
        if(null == writePacks || writePacks.size() == 0){
            gatt.disconnect();
            return;
        }

        SystemClock.sleep(600);
        List<BluetoothGattService> list = gatt.getServices();
        if(null == list || list.size() == 0){
            gatt.disconnect();
            return;
        }

        // The last discovered service is taken as the one carrying the data.
        gattService  = list.get(list.size()-1);

        writeGattCharacteristic = getWriteCharacteristic();

        writePacks(gatt);

        // If the first write is never acknowledged, this 2-second timer disconnects.
        startReadOverTimer(gatt, 2000);
    }

    private void writePacks(final BluetoothGatt gatt) {

        LogUtils.logInfo(TAG,"writePacks");
        if(writePacks.size()>0){
            if(writeByteData(gatt, writePacks.get(0))){
                LogUtils.logInfo(TAG,"writeByteData success");
            }else{
                LogUtils.logInfo(TAG,"writeByteData faild");
            }
            // The head packet is removed even when the write was refused, so a failed packet is
            // not sent again.
            writePacks.remove(0);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        super.onCharacteristicWrite(gatt, characteristic, status);
        LogUtils.logInfo(TAG,"onCharacteristicWrite.status=" + status);
        stopReadOverTimer();

        // Counted on every acknowledgement, whatever its status.
        packSize--;

        if(writePacks.size()>0){

            writePacks(gatt);
            startReadOverTimer(gatt, 2000);
        }else if(packSize == 0){


            // Last packet acknowledged: notifications are enabled on the read characteristic and
            // one read is issued; reply packets arrive through onCharacteristicChanged.
            LogUtils.logInfo(TAG,"开始读");
            readGattCharacteristic =  getReadCharacteristic();
            gatt.setCharacteristicNotification(readGattCharacteristic, true);
            gatt.readCharacteristic(readGattCharacteristic);
            startReadOverTimer(gatt, 2000);
        }

    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        LogUtils.logInfo(TAG,"onCharacteristicChanged");
        stopReadOverTimer();

        if(null == readData){
            // Allocated on the first notification; a non-null readData also tells
            // onConnectionStateChange that a reply started.
            readData = new byte[256];
            position = 0;
            dataLen = 0;
        }
        signRead = characteristic.getValue();
        if (null == signRead || signRead.length == 0) {
            // An empty notification only restarts the 3-second wait.
            startReadOverTimer(gatt, 3000);
            return;
        }
        LogUtils.logInfo("BORTURN","onCharacteristicChanged."
                + "返回读出的值:" + signRead.length);
        LogUtils.logInfo("BORTURN","onCharacteristicChanged."
                + "返回读出的值:"
                + Integer.toHexString(signRead[0])
                .toLowerCase());
        // 以0xDE开头的包第13个字节为数据长度
        if(Integer.toHexString(signRead[0]&0xff).toLowerCase().equals("de") && signRead.length > 12){
            // Byte 12 read as unsigned, plus 16, gives the expected length, so 0x04 gives dataLen
            // 20, and any header gives a value from 16 to 271.
            dataLen = 16 + Integer.valueOf(Integer.toHexString(signRead[12]&0xff),16);
            LogUtils.logInfo(TAG,"dataLen=" + dataLen);

            isRecvOpenCmd = true;
        }

        if(isRecvOpenCmd){

            for(byte b:signRead){
                LogUtils.logInfo(TAG,"b="+ Integer.toHexString(b&0xff));
            }
            // A packet that would overrun the 256-byte buffer ends the exchange; the disconnect
            // then reports the bytes stored so far.
            if (signRead.length > readData.length - position) {
                LogUtils.logInfo(TAG,"data exceeds buffer, position=" + position
                        + ",length=" + signRead.length);
                gatt.disconnect();
                return;
            }
            System.arraycopy(signRead,0,readData,position,signRead.length);
            position += signRead.length;

            LogUtils.logInfo(TAG,"position="+position);
        }

        // The exchange is complete when one more byte than dataLen is stored, e.g. 21 bytes for
        // dataLen 20. Before a 0xDE header position stays 0, so this cannot match and each packet
        // just restarts the timer.
        if(position - 1 == dataLen) {
            gatt.disconnect();
        }else{
            startReadOverTimer(gatt, 3000);
        }
    }

    private boolean writeByteData(BluetoothGatt mBluetoothGatt, byte[] data) {

        LogUtils.logInfo(TAG, "writeByteData size:" + data.length);
        boolean writeResult = false;

        // Without a write characteristic nothing is sent and false is returned.
        if (writeGattCharacteristic != null) {
            mBluetoothGatt.setCharacteristicNotification(
                    writeGattCharacteristic, true);
            writeGattCharacteristic.setValue(data);
            writeResult = mBluetoothGatt.writeCharacteristic(writeGattCharacteristic);
        }
        return writeResult;
    }

    /**
     * disconnects when reading or writing times out
     */
    class ReadOverTask extends TimerTask{

        /**
         * The timeout only disconnects; onConnectionStateChange then chooses between onResult and
         * state 7.
         */
        BluetoothGatt gatt = null;
        ReadOverTask(final BluetoothGatt gatt){
            super();
            this.gatt = gatt;
        }
        @Override
        public void run() {

            if (null != gatt) {
                LogUtils.logInfo(TAG, "主动断开");
                gatt.disconnect();
            }
        }
    };
}
