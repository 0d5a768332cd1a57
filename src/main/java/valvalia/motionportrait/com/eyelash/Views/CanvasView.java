/*
 * Strokes a closed, smooth outline through a set of points. setPoints copies the points and
 * repeats the first one at the end; each onDraw then fits Bezier control points through them and
 * draws one cubic segment per gap. MyCurve.getCurveControlPoints builds one tridiagonal system per
 * axis and solves it with getFirstControlPoints to get the first control points, then derives the
 * second ones from them. onDraw sleeps 30 ms and invalidates itself, so the view redraws
 * continuously while attached.
 */
package valvalia.motionportrait.com.eyelash.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * View for draw PATH on a UI layer.
 */

public class CanvasView extends View {
    private static final String TAG = "CanvasView";
    //3次曲線を構築する点：
    private PointF[] pts;
    //各ポイントのベジエ制御点が2つあります.
    PointF[] firstCp, secondCp;

    public CanvasView(Context context) {
        super(context);
        init(context);
    }

    public CanvasView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    MyCurve curve;
    Paint paint;
    void init(Context context){
        curve = new MyCurve();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2.0f);
        drawingOrder = null;
        pts = null;
        path = new Path();
        curve.setPath(path);
    }
    private int[] drawingOrder;
    public void setDrawingOrder(int[] order){
        drawingOrder = order;
    }
    /**
     * Stores references to the caller's PointF objects and appends points[0] to close the loop: 4
     * points give 5 entries and 4 control-point slots. Null or empty input clears pts, so onDraw
     * draws nothing.
     */
    public void setPoints(PointF[] points){
        if(points!=null && points.length>0) {
            pts = new PointF[points.length + 1];
            int i = 0;
            for (i = 0; i < points.length; i++) {
                pts[i] = points[i];
            }
            pts[i] = points[0];
        }else
            pts = null;
        if(pts!=null && pts.length>0){
            firstCp = new PointF[pts.length-1];
            secondCp = new PointF[pts.length-1];
        }
        curve.setPoints(pts);
    }
    public Path path;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(pts!=null && pts.length>0) {
            path.reset();
            curve.setPath(path);
            MyCurve.getCurveControlPoints(pts, firstCp, secondCp);
            // Sets the start point once with moveTo and again with setLastPoint.
            path.moveTo(pts[0].x, pts[0].y);
            path.setLastPoint(pts[0].x, pts[0].y);
            for(int i=0;i<pts.length-1;i++){
                // drawingOrder is used only when its length equals pts.length, that is, the point
                // count plus one; otherwise the natural order is used. Its entries index pts and
                // both control-point arrays.
                if(drawingOrder!=null && drawingOrder.length==pts.length) {
                    path.cubicTo(firstCp[drawingOrder[i]].x, firstCp[drawingOrder[i]].y,
                            secondCp[drawingOrder[i]].x, secondCp[drawingOrder[i]].y,
                            pts[drawingOrder[i + 1]].x, pts[drawingOrder[i + 1]].y);
                }else {
                    path.cubicTo(firstCp[i].x, firstCp[i].y,
                            secondCp[i].x, secondCp[i].y,
                            pts[i + 1].x, pts[i + 1].y);
                }
            }
           canvas.drawPath(path, paint);
        }
        // The pause plus invalidate() schedules the next draw, capping redraws at about 33 per
        // second.
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        invalidate();
    }
    public static class MyCurve{
        //3次曲線を構築する点：
        public PointF[] pts;
        public void setPoints(PointF[] points){
            pts = points;
        }

        public void reset(){
            pts = new PointF[3];
            pts[0] = new PointF(400, 400);
            pts[1] = new PointF(600, 400);
            pts[2] = new PointF(600, 600);
        }
        Path path;
        public void setPath(Path path){
            this.path = path;
        }
        /**
         * Takes n+1 knots for n segments; each output array needs room for n entries. If n is
         * below 1, zero elements are copied and the outputs are left unchanged.
         */
        public static void getCurveControlPoints(PointF[] knots, PointF[] firstControlPoints, PointF[] secondControlPoints) {
            int n = knots.length - 1;
            if (n < 1) {
                PointF[] emptyFirst = new PointF[0];
                PointF[] emptySecond = new PointF[0];
                System.arraycopy(emptyFirst, 0, firstControlPoints, 0, emptyFirst.length);
                System.arraycopy(emptySecond, 0, secondControlPoints, 0, emptySecond.length);
                return;
            }
            // One segment is a straight line: its control points lie at its thirds.
            if (n == 1) {
                // Example: knots (0,0) and (3,3) give a first point of (1,1) and a second point of
                // (2,2).
                firstControlPoints[0] = new PointF((2 * knots[0].x + knots[1].x) / 3, (2 * knots[0].y + knots[1].y) / 3);
                secondControlPoints[0] = new PointF(2 * firstControlPoints[0].x - knots[0].x, 2 * firstControlPoints[0].y - knots[0].y);
                return;
            }

            // 連立方程式を計算します.
            float[] rhs = new float[n];

            // すべてのルート式を左右の値で埋めます.
            for (int i = 1; i < n - 1; ++i)
                rhs[i] = 4 * knots[i].x + 2 * knots[i + 1].x;

            // 境界条件
            rhs[0] = knots[0].x + 2 * knots[1].x;
            // This is the right-end boundary row of the system.
            rhs[n - 1] = 3 * knots[n - 1].x;

            // 連立方程式を解きます.
            float[] x = getFirstControlPoints(rhs);

            // 二回目
            for (int i = 1; i < n - 1; ++i)
                rhs[i] = 4 * knots[i].y + 2 * knots[i + 1].y;

            // 問題の端を設定します.
            rhs[0] = knots[0].y + 2 * knots[1].y;
            rhs[n - 1] = 3 * knots[n - 1].y;

            // 連立方程式を解きます.
            float[] y = getFirstControlPoints(rhs);

            // 出力
            PointF[] first = new PointF[n];
            PointF[] second = new PointF[n];
            // The second control point of segment i is the first control point of segment i+1
            // mirrored across knot i+1, which keeps the tangent continuous there. The last one is
            // the midpoint of the end knot and the last first control point.
            for (int i = 0; i < n; ++i) {
                // ベジエ1次制御点
                first[i] = new PointF(x[i], y[i]);
                // ベジエ2次制御点
                if (i < n - 1)
                    second[i] = new PointF(2 * knots[i + 1].x - x[i + 1], 2 * knots[i + 1].y - y[i + 1]);
                else
                    second[i] = new PointF((knots[n].x + x[n - 1]) / 2, (knots[n].y + y[n - 1]) / 2);
            }

            System.arraycopy(first, 0, firstControlPoints, 0, first.length);
            System.arraycopy(second, 0, secondControlPoints, 0, second.length);
        }
        /**
         * Solves a tridiagonal system whose diagonal is 2, 4, …, 4, 2 and whose off-diagonals are
         * 1. The forward sweep keeps 1/b in tmp, and back substitution corrects x from the end.
         * For n=2: x0=r0/2, b=1.5, x1=(r1-x0)/1.5, then x0 -= 0.5*x1.
         */
        private static float[] getFirstControlPoints(float[] rhs) {
            int n = rhs.length;
            float[] x = new float[n]; // 解決策ベクトル
            float[] tmp = new float[n]; // Thomasアルゴリズムの一時ワークエリア

            float b = 2.0f;
            x[0] = rhs[0] / b;
            for (int i = 1; i < n; i++) // 前進方向
            {
                tmp[i] = 1 / b;
                b = (i < n - 1 ? 4.0f : 2.0f) - tmp[i];
                x[i] = (rhs[i] - x[i - 1]) / b;
            }
            for (int i = 1; i < n; i++)
                x[n - i - 1] -= tmp[n - i] * x[n - i]; // 後退代入

            return x;
        }
    }
}
