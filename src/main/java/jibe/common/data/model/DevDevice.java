/*
 * Entity holding one msisdn string, set through the constructor or the setter and shown by
 * toString.
 */
package jibe.common.data.model;

public class DevDevice extends AbstractEntity
{
    private String msisdn;

    public DevDevice()
    {
    }

    public DevDevice(String msisdn)
    {
        this.msisdn = msisdn;
    }

    public String getMsisdn()
    {
        return msisdn;
    }

    public void setMsisdn(String msisdn)
    {
        this.msisdn = msisdn;
    }

    @Override
    public String toString()
    {
        return "DevDevice [msisdn=" + msisdn + "]";
    }
}
