// Stand-in for ML Kit's Barcode: one zxing result, with the fields the app reads.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ResultParser;

import java.util.HashMap;
import java.util.Map;

/**
 * ML Kit's Barcode also reports a format and value type, and gives a driver licence only for
 * licence-type values; here any PDF417 text starting with @ and holding D-fields yields one.
 */
public class Barcode {
    private final String rawValue;
    private final String displayValue;
    private final Point[] cornerPoints;
    private final Rect boundingBox;
    private final DriverLicense driverLicense;

    public Barcode(Result result) {
        rawValue = result.getText();
        displayValue = ResultParser.parseResult(result).getDisplayResult();
        ResultPoint[] points = result.getResultPoints() == null ? new ResultPoint[0] : result.getResultPoints();
        // ML Kit gives four corner points clockwise from top-left; these are zxing's result
        // points, whose count and order vary by format.
        cornerPoints = new Point[points.length];
        Rect box = null;
        for (int i = 0; i < points.length; i++) {
            cornerPoints[i] = new Point(Math.round(points[i].getX()), Math.round(points[i].getY()));
            if (box == null) {
                box = new Rect(cornerPoints[i].x, cornerPoints[i].y, cornerPoints[i].x, cornerPoints[i].y);
            } else {
                box.union(cornerPoints[i].x, cornerPoints[i].y);
            }
        }
        boundingBox = box;
        driverLicense = result.getBarcodeFormat() == BarcodeFormat.PDF_417 ? DriverLicense.parse(rawValue) : null;
    }

    public String getRawValue() {
        return rawValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    public DriverLicense getDriverLicense() {
        return driverLicense;
    }

    /** The AAMVA fields of a PDF417 licence: lines of a three-letter element id and its value. */
    public static class DriverLicense {
        private final Map<String, String> fields;
        private final String documentType;

        private DriverLicense(Map<String, String> fields, String documentType) {
            this.fields = fields;
            this.documentType = documentType;
        }

        static DriverLicense parse(String text) {
            if (text == null || !text.startsWith("@")) {
                return null;
            }
            Map<String, String> fields = new HashMap<>();
            String documentType = null;
            for (String line : text.split("[\\r\\n]+")) {
                if (line.matches("(DL|ID)D[A-Z]{2}.*")) {
                    documentType = line.substring(0, 2);
                    line = line.substring(2);
                }
                if (line.matches("D[A-Z]{2}.*")) {
                    fields.put(line.substring(0, 3), line.substring(3).trim());
                }
            }
            return fields.isEmpty() ? null : new DriverLicense(fields, documentType);
        }

        public String getAddressCity() { return fields.get("DAI"); }
        public String getAddressState() { return fields.get("DAJ"); }
        public String getAddressStreet() { return fields.get("DAG"); }
        public String getAddressZip() { return fields.get("DAK"); }
        public String getBirthDate() { return fields.get("DBB"); }
        public String getDocumentType() { return documentType; }
        public String getExpiryDate() { return fields.get("DBA"); }
        public String getFirstName() { return fields.get("DAC"); }
        public String getMiddleName() { return fields.get("DAD"); }
        public String getLastName() { return fields.get("DCS"); }
        public String getGender() { return fields.get("DBC"); }
        public String getIssueDate() { return fields.get("DBD"); }
        public String getIssuingCountry() { return fields.get("DCG"); }
        public String getLicenseNumber() { return fields.get("DAQ"); }
    }
}
