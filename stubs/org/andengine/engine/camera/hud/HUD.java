// Stand-in for AndEngine (not served): a scene fixed to the camera, updated and touched before the scene.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/**
 * AndEngine's HUD extends CameraScene.
 */
public class HUD extends Scene {
}
