package oog.melee;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import robocode.AdvancedRobot;
import robocode.Droid;
import robocode.util.Utils;

/**
 * Melee droid that keeps moving to points far from the centre of the
 * battlefield while keeping its gun aimed at the centre.
 */
public class CapuletDroid extends AdvancedRobot implements Droid {
  public void run() {
    setAdjustGunForRobotTurn(true);
    while (true) {
      if (getDistanceRemaining() == 0) {
          double dist = 50 + 200 * Math.random();
          double max = Double.NEGATIVE_INFINITY;
          Point2D.Double loc;
          int dirn;

          // pick the reachable point farthest from the centre that stays inside the walls
          for (double ang = 0; ang <= 2 * Math.PI; ang += Math.PI / 16) {
              loc = new Point2D.Double(
                      getX() + dist * Math.sin(ang),
                      getY() + dist * Math.cos(ang)
              );
              double tmpDist = loc.distance(500, 500);
              if (tmpDist > max) {
                  // This keeps the target 30 units from the edges of a 1000 by 1000 field.
                  Rectangle2D.Double r = new Rectangle2D.Double(30, 30, 940, 940);
                  if (r.contains(loc)) {
                      max = tmpDist;
                      // When the target is behind the robot, it drives in reverse and turns toward
                      // the opposite bearing, which keeps the turn within a quarter circle.
                      dirn = Math.abs(Utils.normalRelativeAngle(ang - getHeadingRadians())) < Math.PI / 2 ? 1 : -1;
                      setAhead(dirn * dist);
                      setTurnRightRadians(Utils.normalRelativeAngle(ang + ((dirn == 1) ? 0 : Math.PI) -
                              getHeadingRadians()));
                  }

              }
          }
      }
      // atan2 takes (dx, dy) rather than (dy, dx) because Robocode measures angles clockwise from
      // north; the same convention is why x uses sin and y uses cos above.
      setTurnGunRightRadians(Utils.normalRelativeAngle(Utils.normalAbsoluteAngle(Math.atan2(
              500 - getX(),
              500 - getY())) -
              getGunHeadingRadians()));
      // fire blocks for a turn, so it also carries out the pending movement and turning.
      // getOthers() / 3 is integer division, so 7 opponents gives power 2.
      fire(getOthers() / 3);
    }
  }
}
