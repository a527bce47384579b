// Stand-in for com.turingtechnologies.materialscrollbar.INameableAdapter (MaterialScrollBar, not
// served on Maven Central): the adapter names the letter shown beside the drag handle.
package com.turingtechnologies.materialscrollbar;

public interface INameableAdapter {
    Character getCharacterForElement(int element);
}
