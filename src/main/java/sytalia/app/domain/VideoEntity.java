/*
 * Public fields describe one video; nothing here checks or fills them.
 */
package sytalia.app.domain;

public class VideoEntity {
	public int duration;
	public String filePath;
	public String title;
	public int size;
	public int ID;
}
