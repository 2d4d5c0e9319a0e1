// Stand-in for the SciChart library (com.scichart), which can't be had here.
package com.scichart.data.numerics.pointresamplers;

import com.scichart.data.model.Point2DSeries;

import java.lang.reflect.Array;
import java.util.HashMap;

/**
 * Thins the points start..end (inclusive) of an x array and a y array into a Point2DSeries: x and
 * y as doubles plus each kept point's index. Some entry points take the y array first, as their
 * callers pass it. The short-named entry points are one per array type
 * pair and mode; the mode picks the worker: copy (None), reduce (MinMax, Min, Max, Mid over width
 * equal runs of points) or reduceUneven (MinMax over width equal x columns between minX and maxX).
 */
public class NativePointResamplerFactory {
    public static NativePointResamplerFactory a;
    /** x value class to (y value class to resampler). */
    public static final HashMap b = new HashMap();

    // The app's resamplers, one per y value class, for each x storage kind (0 Byte, 1 Date, 2 Double,
    // 3 Float, 4 Integer, 5 Long, 6 Short).
    static {
        Class[] xClasses = {Byte.class, java.util.Date.class, Double.class, Float.class, Integer.class, Long.class, Short.class};
        for (int kind = 0; kind < xClasses.length; kind++) {
            HashMap byY = new HashMap();
            byY.put(Double.class, new app.resampling.TypedPointResampler2(kind));
            byY.put(Float.class, new app.resampling.PointResampler(kind));
            byY.put(Long.class, new app.resampling.PointResampleDispatcher(kind));
            byY.put(Byte.class, new app.resampling.TypedPointResampler(kind));
            b.put(xClasses[kind], byY);
        }
    }

    static final int MIN_MAX = 0;
    static final int MIN = 1;
    static final int MAX = 2;
    static final int MID = 3;

    /**
     * In this stub every entry point below runs in plain Java and ignores its sorted argument,
     * while SciChart's factory hands these resampling calls to its native library.
     */
    static void copy(Point2DSeries d, Object x, Object y, int s, int e) {
        clear(d);
        for (int i = s; i <= e; i++) {
            add(d, x, y, i);
        }
    }

    static void reduce(Point2DSeries d, Object x, Object y, int s, int e, int width, int kind) {
        clear(d);
        long count = e - s + 1;
        for (int column = 0; column < width && count > 0; column++) {
            int from = s + (int) (count * column / width);
            int to = s + (int) (count * (column + 1) / width) - 1;
            if (from <= to) {
                emit(d, x, y, from, to, kind);
            }
        }
    }

    /** Consecutive points in the same x column form one run; x outside minX..maxX clamps to an end column. */
    static void reduceUneven(Point2DSeries d, Object x, Object y, int s, int e, double minX, double maxX, int width) {
        clear(d);
        int from = s;
        int runColumn = 0;
        for (int i = s; i <= e; i++) {
            double position = (Array.getDouble(x, i) - minX) / (maxX - minX) * width;
            int column = (int) Math.max(0, Math.min(width - 1, Math.floor(position)));
            if (i > s && column != runColumn) {
                emit(d, x, y, from, i - 1, MIN_MAX);
                from = i;
            }
            runColumn = column;
        }
        if (from <= e) {
            emit(d, x, y, from, e, MIN_MAX);
        }
    }

    /**
     * Mid keeps the middle point of the run. The others keep the lowest and/or highest y, NaN
     * values skipped; min and max go out in index order. A run of only NaN keeps its first point,
     * so the gap still shows.
     */
    static void emit(Point2DSeries d, Object x, Object y, int from, int to, int kind) {
        if (kind == MID) {
            add(d, x, y, (from + to) / 2);
            return;
        }
        int min = -1;
        int max = -1;
        for (int i = from; i <= to; i++) {
            double value = Array.getDouble(y, i);
            if (Double.isNaN(value)) {
                continue;
            }
            if (min == -1 || value < Array.getDouble(y, min)) {
                min = i;
            }
            if (max == -1 || value > Array.getDouble(y, max)) {
                max = i;
            }
        }
        if (min == -1) {
            add(d, x, y, from);
        } else if (kind == MIN) {
            add(d, x, y, min);
        } else if (kind == MAX) {
            add(d, x, y, max);
        } else {
            add(d, x, y, Math.min(min, max));
            if (min != max) {
                add(d, x, y, Math.max(min, max));
            }
        }
    }

    static void clear(Point2DSeries d) {
        d.xValues.clear();
        d.yValues.clear();
        d.indices.clear();
    }

    static void add(Point2DSeries d, Object x, Object y, int i) {
        d.xValues.add(Array.getDouble(x, i));
        d.yValues.add(Array.getDouble(y, i));
        d.indices.add(i);
    }

    public static void A(Point2DSeries d, double[] y, long[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void A0(Point2DSeries d, int[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void A1(Point2DSeries d, byte[] x, double[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void A2(Point2DSeries d, double[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void B(Point2DSeries d, float[] y, long[] x, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void B0(Point2DSeries d, int[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void B1(Point2DSeries d, byte[] x, double[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void B2(Point2DSeries d, double[] x, int[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void C(Point2DSeries d, float[] y, long[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void C0(Point2DSeries d, int[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void C1(Point2DSeries d, byte[] x, double[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void C2(Point2DSeries d, double[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void D(Point2DSeries d, float[] y, long[] x, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void D0(Point2DSeries d, int[] x, byte[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void D1(Point2DSeries d, byte[] x, double[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void D2(Point2DSeries d, double[] x, int[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void E(Point2DSeries d, float[] y, long[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void E0(Point2DSeries d, int[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void E1(Point2DSeries d, byte[] x, double[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void E2(Point2DSeries d, double[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void F(Point2DSeries d, float[] y, long[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void F0(Point2DSeries d, int[] x, byte[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void F1(Point2DSeries d, byte[] x, float[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void F2(Point2DSeries d, double[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void G(Point2DSeries d, float[] y, long[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void G0(Point2DSeries d, int[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void G1(Point2DSeries d, byte[] x, float[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void G2(Point2DSeries d, double[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void H(Point2DSeries d, long[] x, long[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void H0(Point2DSeries d, int[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void H1(Point2DSeries d, byte[] x, float[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void H2(Point2DSeries d, double[] x, byte[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void I(Point2DSeries d, long[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void I0(Point2DSeries d, int[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void I1(Point2DSeries d, byte[] x, float[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void I2(Point2DSeries d, double[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void J(Point2DSeries d, long[] x, long[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void J0(Point2DSeries d, byte[] y, int[] x, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void J1(Point2DSeries d, byte[] x, float[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void J2(Point2DSeries d, double[] x, byte[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void K(Point2DSeries d, long[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void K0(Point2DSeries d, byte[] y, int[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void K1(Point2DSeries d, byte[] x, float[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void K2(Point2DSeries d, double[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void L(Point2DSeries d, long[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void L0(Point2DSeries d, byte[] y, int[] x, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void L1(Point2DSeries d, byte[] x, long[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void L2(Point2DSeries d, double[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void M(Point2DSeries d, long[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void M0(Point2DSeries d, byte[] y, int[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void M1(Point2DSeries d, byte[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void M2(Point2DSeries d, double[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void N(Point2DSeries d, int[] x, long[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void N0(Point2DSeries d, byte[] y, int[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void N1(Point2DSeries d, byte[] x, long[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void N2(Point2DSeries d, byte[] y, double[] x, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void O(Point2DSeries d, int[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void O0(Point2DSeries d, byte[] y, int[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void O1(Point2DSeries d, byte[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void O2(Point2DSeries d, byte[] y, double[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void P(Point2DSeries d, int[] x, long[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void P0(Point2DSeries d, double[] y, short[] x, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void P1(Point2DSeries d, byte[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void P2(Point2DSeries d, byte[] y, double[] x, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void Q(Point2DSeries d, int[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void Q0(Point2DSeries d, double[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void Q1(Point2DSeries d, byte[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void Q2(Point2DSeries d, byte[] y, double[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void R(Point2DSeries d, int[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void R0(Point2DSeries d, double[] y, short[] x, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void R1(Point2DSeries d, byte[] x, int[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void R2(Point2DSeries d, byte[] y, double[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void S(Point2DSeries d, int[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void S0(Point2DSeries d, double[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void S1(Point2DSeries d, byte[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void S2(Point2DSeries d, byte[] y, double[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void T(Point2DSeries d, long[] x, byte[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void T0(Point2DSeries d, double[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void T1(Point2DSeries d, byte[] x, int[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void T2(Point2DSeries d, double[] y, float[] x, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void U(Point2DSeries d, long[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void U0(Point2DSeries d, double[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void U1(Point2DSeries d, byte[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void U2(Point2DSeries d, double[] y, float[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void V(Point2DSeries d, long[] x, byte[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void V0(Point2DSeries d, float[] y, short[] x, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void V1(Point2DSeries d, byte[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void V2(Point2DSeries d, double[] y, float[] x, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void W(Point2DSeries d, long[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void W0(Point2DSeries d, float[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void W1(Point2DSeries d, byte[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void W2(Point2DSeries d, double[] y, float[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void X(Point2DSeries d, long[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void X0(Point2DSeries d, float[] y, short[] x, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void X1(Point2DSeries d, short[] x, byte[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void X2(Point2DSeries d, double[] y, float[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void Y(Point2DSeries d, long[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void Y0(Point2DSeries d, float[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void Y1(Point2DSeries d, short[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void Y2(Point2DSeries d, double[] y, float[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void Z(Point2DSeries d, byte[] y, long[] x, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void Z0(Point2DSeries d, float[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void Z1(Point2DSeries d, short[] x, byte[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void Z2(Point2DSeries d, float[] x, float[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void a(Point2DSeries d, float[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void a0(Point2DSeries d, byte[] y, long[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void a1(Point2DSeries d, float[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void a2(Point2DSeries d, short[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void a3(Point2DSeries d, float[] x, float[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void b(Point2DSeries d, float[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void b0(Point2DSeries d, byte[] y, long[] x, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void b1(Point2DSeries d, long[] y, short[] x, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void b2(Point2DSeries d, short[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void b3(Point2DSeries d, float[] x, float[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void c(Point2DSeries d, float[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void c0(Point2DSeries d, byte[] y, long[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void c1(Point2DSeries d, long[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void c2(Point2DSeries d, short[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void c3(Point2DSeries d, float[] x, float[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void d(Point2DSeries d, float[] x, int[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void d0(Point2DSeries d, byte[] y, long[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void d1(Point2DSeries d, long[] y, short[] x, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void d2(Point2DSeries d, byte[] x, byte[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void d3(Point2DSeries d, float[] x, float[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void e(Point2DSeries d, float[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void e0(Point2DSeries d, byte[] y, long[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void e1(Point2DSeries d, long[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void e2(Point2DSeries d, byte[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void e3(Point2DSeries d, float[] x, float[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void f(Point2DSeries d, float[] x, int[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void f0(Point2DSeries d, double[] y, int[] x, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void f1(Point2DSeries d, long[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void f2(Point2DSeries d, byte[] x, byte[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void f3(Point2DSeries d, float[] x, long[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void g(Point2DSeries d, float[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void g0(Point2DSeries d, double[] y, int[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void g1(Point2DSeries d, long[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void g2(Point2DSeries d, byte[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void g3(Point2DSeries d, float[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void h(Point2DSeries d, float[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void h0(Point2DSeries d, double[] y, int[] x, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void h1(Point2DSeries d, int[] x, short[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void h2(Point2DSeries d, byte[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void h3(Point2DSeries d, float[] x, long[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void i(Point2DSeries d, float[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void i0(Point2DSeries d, double[] y, int[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void i1(Point2DSeries d, int[] x, short[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void i2(Point2DSeries d, byte[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void j(Point2DSeries d, float[] x, byte[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void j0(Point2DSeries d, double[] y, int[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void j1(Point2DSeries d, int[] x, short[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void j2(Point2DSeries d, double[] x, double[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void k(Point2DSeries d, float[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void k0(Point2DSeries d, double[] y, int[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void k1(Point2DSeries d, int[] x, short[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void k2(Point2DSeries d, double[] x, double[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void l(Point2DSeries d, float[] x, byte[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void l0(Point2DSeries d, float[] y, int[] x, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void l1(Point2DSeries d, int[] x, short[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void l2(Point2DSeries d, double[] x, double[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void m(Point2DSeries d, float[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void m0(Point2DSeries d, float[] y, int[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void m1(Point2DSeries d, int[] x, short[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void m2(Point2DSeries d, double[] x, double[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void n(Point2DSeries d, float[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void n0(Point2DSeries d, float[] y, int[] x, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void n1(Point2DSeries d, byte[] x, byte[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void n2(Point2DSeries d, double[] x, double[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void o(Point2DSeries d, float[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void o0(Point2DSeries d, float[] y, int[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void o1(Point2DSeries d, byte[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void o2(Point2DSeries d, double[] x, double[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void p(Point2DSeries d, byte[] y, float[] x, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void p0(Point2DSeries d, float[] y, int[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void p1(Point2DSeries d, byte[] x, byte[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void p2(Point2DSeries d, double[] x, float[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void q(Point2DSeries d, byte[] y, float[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void q0(Point2DSeries d, float[] y, int[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void q1(Point2DSeries d, byte[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void q2(Point2DSeries d, double[] x, float[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void r(Point2DSeries d, byte[] y, float[] x, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void r0(Point2DSeries d, int[] x, long[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void r1(Point2DSeries d, byte[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void r2(Point2DSeries d, double[] x, float[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void s(Point2DSeries d, byte[] y, float[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void s0(Point2DSeries d, int[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void s1(Point2DSeries d, byte[] x, byte[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void s2(Point2DSeries d, double[] x, float[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void t(Point2DSeries d, byte[] y, float[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void t0(Point2DSeries d, int[] x, long[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void t1(Point2DSeries d, byte[] y, short[] x, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void t2(Point2DSeries d, double[] x, float[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void u(Point2DSeries d, byte[] y, float[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void u0(Point2DSeries d, int[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void u1(Point2DSeries d, byte[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void u2(Point2DSeries d, double[] x, float[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void v(Point2DSeries d, double[] y, long[] x, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void v0(Point2DSeries d, int[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void v1(Point2DSeries d, byte[] y, short[] x, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void v2(Point2DSeries d, double[] x, long[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void w(Point2DSeries d, double[] y, long[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void w0(Point2DSeries d, int[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void w1(Point2DSeries d, byte[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void w2(Point2DSeries d, double[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void x(Point2DSeries d, double[] y, long[] x, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void x0(Point2DSeries d, int[] x, int[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void x1(Point2DSeries d, byte[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void x2(Point2DSeries d, double[] x, long[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void y(Point2DSeries d, double[] y, long[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void y0(Point2DSeries d, int[] x, int[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN_MAX);
    }

    public static void y1(Point2DSeries d, byte[] y, short[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MIN);
    }

    public static void y2(Point2DSeries d, double[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MAX);
    }

    public static void z(Point2DSeries d, double[] y, long[] x, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }

    public static void z0(Point2DSeries d, int[] x, int[] y, int s, int e, double minX, double maxX, int width, boolean sorted) {
        reduceUneven(d, x, y, s, e, minX, maxX, width);
    }

    public static void z1(Point2DSeries d, byte[] x, double[] y, int s, int e, boolean sorted) {
        copy(d, x, y, s, e);
    }

    public static void z2(Point2DSeries d, double[] x, long[] y, int s, int e, int width, boolean sorted) {
        reduce(d, x, y, s, e, width, MID);
    }
}
