// Stand-in for yFiles' y.module.LayoutModule, written from this project's calls: a named layout
// unit with an author and a description, whose work subclasses do in mainrun().
package y.module;

public abstract class LayoutModule {

	private final String name;
	private final String author;
	private final String description;

	protected LayoutModule(String name, String author, String description) {
		this.name = name;
		this.author = author;
		this.description = description;
	}

	protected abstract void mainrun();
}
