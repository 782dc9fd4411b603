/*
 * Runs one round of eight copies of the droid on a 1000 by 1000 field and checks how it fires and
 * moves. A battle listener samples every turn. It tracks how far the lines of moving bullets pass
 * from the centre, the powers fired while no robot is dead, and two robot snapshots. It aborts at
 * turn 200 so the assertions run once runBattle returns.
 */
package oog.melee;

import static org.junit.Assert.*;

import java.io.File;
import java.util.*;

import org.junit.Test;

import robocode.control.*;
import robocode.control.events.*;
import robocode.control.snapshot.*;

public class CapuletDroidTest {
  private final Set<Double> powersWhileAllAlive = new HashSet<>();
  private double maxMiss;
  private IRobotSnapshot nearCentre, headedAcrossNorth;

  @Test
  public void fightsMeleeFromFarPointsWithTheGunOnTheCentre() {
    System.setProperty("ROBOTPATH", "target/classes");
    RobocodeEngine engine = new RobocodeEngine(new File("target"));
    RobotSetup[] setups = new RobotSetup[8];
    setups[0] = new RobotSetup(500.0, 480.0, 0.0);
    setups[1] = new RobotSetup(500.0, 700.0, 337.5);
    for (int i = 2; i < 8; i++) {
      // Six more go at the corners and side midpoints: i=2 gives (100,100), i=5 gives (900,500),
      // i=7 gives (900,900).
      setups[i] = new RobotSetup(100.0 + 800 * (i % 2), 100.0 + 400 * (i / 2 - 1), 0.0);
    }
    engine.addBattleListener(new BattleAdaptor() {
      public void onTurnEnded(TurnEndedEvent e) {
        ITurnSnapshot turn = e.getTurnSnapshot();
        boolean allAlive = true;
        for (IRobotSnapshot r : turn.getRobots()) {
          allAlive &= r.getState() != RobotState.DEAD;
        }
        for (IBulletSnapshot b : turn.getBullets()) {
          if (b.getState() == BulletState.MOVING) {
            double h = b.getHeading();
            // This is the perpendicular distance from (500,500) to the bullet's line, with the
            // heading measured clockwise from north: a bullet at (500,400) heading 0 gives 0.
            maxMiss = Math.max(maxMiss, Math.abs((500 - b.getX()) * Math.cos(h) - (500 - b.getY()) * Math.sin(h)));
            // not a bullet cut down to its owner's last energy
            if (allAlive && turn.getRobots()[b.getOwnerIndex()].getEnergy() > 0) {
              powersWhileAllAlive.add(b.getPower());
            }
          }
        }
        if (turn.getTurn() == 10) {
          headedAcrossNorth = turn.getRobots()[1];
        }
        if (turn.getTurn() == 200) {
          nearCentre = turn.getRobots()[0];
          new Thread(engine::abortCurrentBattle).start();
        }
      }
    });
    engine.runBattle(new BattleSpecification(new BattlefieldSpecification(1000, 1000), 1, 450, 0.1, 100, false,
        engine.getLocalRepository("oog.melee.CapuletDroid*,".repeat(8)), setups), true);
    engine.close();
    assertEquals(Set.of(2.0), powersWhileAllAlive);
    // off the centre by at most the 8 units a droid moves between aiming and firing
    assertTrue(maxMiss < 10);
    assertTrue(headedAcrossNorth.getY() > 700);
    // Robot 0 began 20 units from the centre and must end more than 400 away.
    assertTrue(Math.hypot(nearCentre.getX() - 500, nearCentre.getY() - 500) > 400);
  }
}
