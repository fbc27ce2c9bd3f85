// Stand-in for AndEngine (not served): the manager of OpenGL vertex buffers. Nothing is drawn with OpenGL, so it holds nothing.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
