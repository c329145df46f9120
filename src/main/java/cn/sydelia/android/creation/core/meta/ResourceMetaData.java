/*
 * A file-backed MetaData that also carries catalog identifiers: category, package, resource and
 * atom IDs, plus a name. It resolves its local directory with FileUtils.getResourcesDir and its
 * URL prefix from the component's base path, and it reports that its file never needs updating.
 * copyFrom runs the parent copy first and then copies the five string fields.
 */
package cn.sydelia.android.creation.core.meta;

import com.evneren.lib.app.utils.ComponentHolder;
import com.evneren.lib.app.utils.FileUtils;

import java.io.File;

public class ResourceMetaData extends FileMetaData {
	private static final long serialVersionUID = 6564911716025081408L;
	private String categoryID;
	private String name;
	private String packageID;
	private String resID;
	private String resAtomID;

	public ResourceMetaData(String type) {
		super(type);
	}

	/**
	 * Passes the file path up to FileMetaData along with data and size; the identifiers are stored
	 * as given.
	 */
	public ResourceMetaData(String type, String data, int width, int height, String file, String name, String categoryID, String packageID, String resID, String resAtomID) {
		super(type, data, width, height, file);

		this.name = name;
		this.categoryID = categoryID;
		this.packageID = packageID;
		this.resID = resID;
		this.resAtomID = resAtomID;
	}

	/**
	 * The source must not be null, because its fields are read directly after the parent copy.
	 */
	public void copyFrom(ResourceMetaData source) {
		super.copyFrom(source);

		name = source.name;
		categoryID = source.categoryID;
		packageID = source.packageID;
		resID = source.resID;
		resAtomID = source.resAtomID;
	}


	public String getCategoryID() {
		return categoryID;
	}

	@Override
	public File getLocalFileDir() {
		return FileUtils.getResourcesDir();
	}

	public String getName() {
		return name;
	}

	public String getPackageID() {
		return packageID;
	}

	@Override
	public String getPrefixUrl() {
		// The prefix comes from the app component at call time, so changing the base path affects
		// later calls.
		return ComponentHolder.getComponent().getBasePath();
	}

	public String getResAtomID() {
		return resAtomID;
	}

	public String getResID() {
		return resID;
	}

	@Override
	public boolean isNeedUpdateFile() {
		// Always false, so resource files are never flagged for refresh.
		return false;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageID(String packageID) {
		this.packageID = packageID;
	}
	
	public void setResAtomID(String resAtomID) {
		this.resAtomID = resAtomID;
	}

	public void setResID(String resID) {
		this.resID = resID;
	}
}
