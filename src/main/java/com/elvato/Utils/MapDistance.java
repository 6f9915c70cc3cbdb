/*
 * Computes the surface distance in metres between two longitude/latitude points given in degrees,
 * by two separate routes. calculateLineDistance turns each point into a unit vector and converts
 * the chord between them into an arc. getDistance applies the haversine formula with EARTH_RADIUS
 * and rounds the result. The two use different Earth sizes, so for the same pair their results
 * need not match exactly.
 */
package com.elvato.Utils;

public class MapDistance {
    /**
     * 地球赤道半径
     */
    private static final double EARTH_RADIUS = 6378137;
    /**
     * 无法进行两点间直线距离的计算，因为地球表面是一个圆弧，求直线距离很麻烦。
     * 实际的应用场景中，进行两点间距离计算的时候，一般是计算球面距离，或者平面距离。
     * 下面是算法思想：
     * 1、将两个点的经纬度相互转换，投影到已地球球心为中心的空间坐标系中(X,Y,Z为坐标轴)，求对应的XYZ点
     * 2、求两个XYZ坐标系中两点之间的直线距离，并利用反三角函数的正弦函数，求对应的弧度
     * 3、弧度乘以地球直径，就是两个经纬度在球面上的距离。
     */
    public static double calculateLineDistance(CustomLngLat start, CustomLngLat end) {
        if (null == start || null == end) {
            throw new IllegalArgumentException("非法坐标值，不能为null");
        }
        // Degrees-to-radians factor, the same as rad(); for example 90° becomes π/2.
        double d1 = Math.PI / 180.0;
        double lon1 = start.longitude;
        double lon2 = end.longitude;
        double lat1 = start.latitude;
        double lat2 = end.latitude;
        double vLon1 = lon1 * d1;
        double vLat1 = lat1 * d1;
        double vLon2 = lon2 * d1;
        double vLat2 = lat2 * d1;
        double[] a = new double[3];
        double[] b = new double[3];
        double vSinLon1 = Math.sin(vLon1);
        double vSinLat1 = Math.sin(vLat1);
        double vCosLon1 = Math.cos(vLon1);
        double vCosLat1 = Math.cos(vLat1);
        double vSinLon2 = Math.sin(vLon2);
        double vSinLat2 = Math.sin(vLat2);
        double vCosLon2 = Math.cos(vLon2);
        double vCosLat2 = Math.cos(vLat2);
        // Point on a unit sphere: x and y come from longitude scaled by cos(latitude), and z is
        // sin(latitude), so each vector has length 1 and the chord below lies between 0 and 2.
        a[0] = vCosLat1 * vCosLon1;
        a[1] = vCosLat1 * vSinLon1;
        a[2] = vSinLat1;
        b[0] = vCosLat2 * vCosLon2;
        b[1] = vCosLat2 * vSinLon2;
        b[2] = vSinLat2;
        // Identical points give a chord of 0 and a distance of 0; antipodal points give 2, so
        // asin(1) = π/2 and the result is half the circumference.
        double distance = Math.sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]) + (a[2] - b[2]) * (a[2] - b[2]));
        // 弦长的一半求反正弦得到半个圆心角，乘以地球平均直径即为球面距离
        return Math.asin(distance / 2) * 12742001.5798544;
    }

    public static double getDistance(double longitude1, double latitude1,
                                     double longitude2, double latitude2) {
        double Lat1 = rad(latitude1); // 纬度
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;//两点纬度之差
        double b = rad(longitude1) - rad(longitude2); //经度之差
        // a and b are the latitude and longitude differences in radians; s becomes the central
        // angle between the points.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)//计算两点距离的公式
                + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;//弧长乘地球半径
        // Keeps four decimals of metres: 1234.567891 → 12345678.91 → 12345679 → 1234.5679.
        s = Math.round(s * 10000) / 10000.0;//精确距离的数值
        return s;
    }

    private static double rad(double d) {//角度转弧度
        return d * Math.PI / 180.0;
    }

}
