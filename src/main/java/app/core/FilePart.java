package app.core;

// A file of a multipart upload (Profile's documents): its name, MIME type and bytes
public final class FilePart {
    public final String fileName;
    public final String type;
    public final byte[] content;

    public FilePart(String fileName, String type, byte[] content) {
        this.fileName = fileName;
        this.type = type;
        this.content = content;
    }
}
