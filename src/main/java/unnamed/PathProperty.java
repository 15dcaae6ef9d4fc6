/*
 * Exposes a Float fraction as an animatable property and moves a target's PointF property along a
 * Path. set turns the fraction into a distance along the measured path and writes the point there
 * to the target. get returns the last fraction set.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Property;

class PathProperty<T> extends Property<T, Float> {
  private final float[] position = new float[2];
  private final PointF point = new PointF();
  private final Property<T, PointF> property;
  private final PathMeasure pathMeasure;
  private final float pathLength;

  private float currentFraction;

  PathProperty(Property<T, PointF> property, Path path) {
    super(Float.class, property.getName());
    this.property = property;
    pathMeasure = new PathMeasure(path, false);
    pathLength = pathMeasure.getLength();
  }

  @Override public void set(T target, Float value) {
    currentFraction = value;
    // 0 is the start of the path and 1 its end; with a length of 200, a value of 0.25 samples the
    // point at distance 50. The same point object is reused on every call.
    pathMeasure.getPosTan(pathLength * value, position, null);
    point.x = position[0];
    point.y = position[1];
    property.set(target, point);
  }

  @Override public Float get(T object) {
    return currentFraction;
  }
}
