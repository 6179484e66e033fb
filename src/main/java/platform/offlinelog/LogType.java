/*
 * Kinds of log record; each record's code, as a string, becomes the first column of its log line,
 * e.g. Event gives "2".
 */
package platform.offlinelog;

public enum LogType {
    Crash(1, "crash"),
    Event(2, "event"),
    Push(3, "push");

    int typeCode;
    String typeName;

    LogType(int typeCode, String typeName) {
        this.typeCode = typeCode;
        this.typeName = typeName;
    }

    public String getTypeCode() {
        return "" + typeCode;
    }

    public String getTypeName() {
        return "" + typeName;
    }

}
