// Stand-in for CameraX's androidx.camera.core.UseCase (no CameraX version is served): the base that bindToLifecycle takes.
package androidx.camera.core;

public abstract class UseCase {
}
