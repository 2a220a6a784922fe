// Stand-in for yFiles' y.view.View, written from this project's calls: something that shows a
// graph. Graph2DView is the only kind; callers test for it and cast.
package y.view;

public interface View {
}
