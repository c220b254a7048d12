/*
 * Integer codes for audio calibration: not calibrated, succeeded or failed.
 */
package jibe.sdk.client.audiocalibration;

public interface AudioCalibrationState {
    int NOT_CALIBRATED = 0;
    int SUCCESSFUL = 1;
    int FAILED = 2;
}
