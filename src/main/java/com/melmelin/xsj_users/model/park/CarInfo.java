/*
 * Bean describing one vehicle's parking record: plate and model, car image, parking lot and pass
 * identifiers, the entry/exit state and time, charge details and lock state. Every field is a
 * String, including times, duration, amount and lock, so no parsing, arithmetic or validation
 * happens here. Callers must convert values themselves and handle nulls.
 */
package com.melmelin.xsj_users.model.park;

public class CarInfo {

    private String vehicleno;
    private String vehiclemode;
    private String carImg;
    private String parkingno;
    private String parkingname;
    private String passno;
    private String passname;
    /**
     * Entry/exit state kept as raw text; this class does not define its allowed values.
     */
    private String inout;
    private String intime;
    private String chargeTime;
    private String chargeDuration;
    /**
     * The charge amount is text, not a number, so it must be parsed before any sum or comparison.
     */
    private String amount;
    /**
     * The lock flag, the user who locked it and the lock time are all free text, with no
     * consistency check between them.
     */
    private String lock;
    private String lockuser;
    private String locktime;

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public String getVehiclemode() {
        return vehiclemode;
    }

    public void setVehiclemode(String vehiclemode) {
        this.vehiclemode = vehiclemode;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getParkingno() {
        return parkingno;
    }

    public void setParkingno(String parkingno) {
        this.parkingno = parkingno;
    }

    public String getParkingname() {
        return parkingname;
    }

    public void setParkingname(String parkingname) {
        this.parkingname = parkingname;
    }

    public String getPassno() {
        return passno;
    }

    public void setPassno(String passno) {
        this.passno = passno;
    }

    public String getPassname() {
        return passname;
    }

    public void setPassname(String passname) {
        this.passname = passname;
    }

    public String getInout() {
        return inout;
    }

    public void setInout(String inout) {
        this.inout = inout;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getChargeTime() {
        return chargeTime;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public String getChargeDuration() {
        return chargeDuration;
    }

    public void setChargeDuration(String chargeDuration) {
        this.chargeDuration = chargeDuration;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getLockuser() {
        return lockuser;
    }

    public void setLockuser(String lockuser) {
        this.lockuser = lockuser;
    }

    public String getLocktime() {
        return locktime;
    }

    public void setLocktime(String locktime) {
        this.locktime = locktime;
    }
}
