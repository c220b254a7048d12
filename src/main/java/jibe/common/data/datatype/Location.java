/*
 * Holds a device position in one of two forms: GPS coordinates, or a cell id plus a location area
 * code, with gpsEnabled recording which constructor built it. There are no setters, so an instance
 * keeps the form it was created with. clone rebuilds the copy through the matching constructor, so
 * the copy equals the original under equals and hashCode, which both cover every field.
 */
package jibe.common.data.datatype;

public class Location {

    private double latitude;

    private double longitude;

    private String cellId;

    private String locationAreaCode;

    /**
     * True only for instances built from coordinates; instances built from a cell id keep latitude
     * and longitude at 0.0.
     */
    private boolean gpsEnabled = false;

    public Location(double aLatitude, double aLongitude) {
        latitude = aLatitude;
        longitude = aLongitude;
        gpsEnabled = true;
    }

    public Location(String cellId, String locationAreaCode) {
        this.cellId = cellId;
        this.locationAreaCode = locationAreaCode;
        gpsEnabled = false;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCellId() {
        return cellId;
    }

    public String getLocationAreaCode() {
        return locationAreaCode;
    }

    public boolean isGpsEnabled() {
        return gpsEnabled;
    }

    /**
     * Checks that latitude is within [-90, 90] and longitude is within [-180, 180], bounds
     * included; for example, latitude 91 gives false, while an instance built from a cell id
     * passes with its default 0.0, 0.0.
     */
    public boolean hasValidLatNLong() {
        return !(latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180);
    }

    @Override
    public Location clone() {
        if (gpsEnabled) {
            return new Location(latitude, longitude);
        } else {
            return new Location(this.cellId, this.locationAreaCode);
        }
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; 1231 and 1237 are the values Boolean.hashCode gives for
        // true and false, and each double is folded from its 64-bit pattern by XORing the high and
        // low halves.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cellId == null) ? 0 : cellId.hashCode());
        result = prime * result + (gpsEnabled ? 1231 : 1237);
        long temp;
        temp = Double.doubleToLongBits(latitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((locationAreaCode == null) ? 0 : locationAreaCode.hashCode());
        temp = Double.doubleToLongBits(longitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Location other = (Location) obj;
        if (cellId == null) {
            if (other.cellId != null) return false;
        } else if (!cellId.equals(other.cellId)) return false;
        if (gpsEnabled != other.gpsEnabled) return false;
        // Comparing bit patterns keeps this consistent with hashCode: 0.0 and -0.0 differ, and NaN
        // equals NaN.
        if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(other.latitude)) return false;
        if (locationAreaCode == null) {
            if (other.locationAreaCode != null) return false;
        } else if (!locationAreaCode.equals(other.locationAreaCode)) return false;
        if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(other.longitude)) return false;
        return true;
    }
}
