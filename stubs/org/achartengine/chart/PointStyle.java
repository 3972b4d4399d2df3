// Stand-in for achartengine (not served by any registry): only what the app calls.
package org.achartengine.chart;

public enum PointStyle {
  POINT
}
