// Stand-in for AndEngine (not served): what a RenderSurfaceView reports to. Nothing is drawn with OpenGL, so there is no surface to report on.
package org.andengine.opengl.view;

public interface IRendererListener {
}
