// Stand-in for the maker's utility library (not served): called when something has finished closing.
package base.libs.myinterface;

public interface IClose {
    void onClose();
}
