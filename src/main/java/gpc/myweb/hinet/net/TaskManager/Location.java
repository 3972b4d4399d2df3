/*
 * Thin wrappers: one returns a package's install location field, and the other two return the
 * mobile-network bytes sent and received as reported by TrafficStats.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.pm.PackageInfo;
import android.net.TrafficStats;

public class Location {
 
public int get(PackageInfo pkgInfo) {
    return pkgInfo.installLocation;
  }
  
  public long getTX() {    
  return TrafficStats.getMobileTxBytes();
  }
  
  public long getRX() {
  return TrafficStats.getMobileRxBytes();
  }
     
  }
