/*
 * Waits BluetoothDoorOpener.timeoutMillis, then calls onDiscoveryTimeout on the opener; an
 * interrupt during the wait, as sent by stopTimeoutThread, ends the thread without reporting.
 */
package com.talvelio.api.lling.bluetooth.connector;

class DiscoveryTimeoutThread extends Thread
{
	  private BluetoothDoorOpener listener;
	  
	  final BluetoothDoorOpener owner;
	  
	  public DiscoveryTimeoutThread(BluetoothDoorOpener opener, BluetoothDoorOpener paramBluetoothDoorOpener)
	  {
		this.owner = opener;
	    this.listener = paramBluetoothDoorOpener;
	  }

	  @Override
	  public void run()
	  {
	    try
	    {
	      sleep(BluetoothDoorOpener.timeoutMillis);
	      this.listener.onDiscoveryTimeout();
	    }
	    catch (InterruptedException localInterruptedException)
	    {
	    }
	  }
}
