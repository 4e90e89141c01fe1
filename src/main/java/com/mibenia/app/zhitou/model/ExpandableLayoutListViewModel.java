/*
 * Mutable holder for four text values: an expandable title and content, plus a first title and
 * content. It can be built empty and filled through the setters, or filled all at once by the
 * four-argument constructor. toString prints every field for logging.
 */
package com.mibenia.app.zhitou.model;

public class ExpandableLayoutListViewModel
{

    private  String _expandableContent;
    private  String _fristTltle;
    private  String _fristContent;
    private  String _expandableTitle;

    /**
     * The arguments run expandable content, expandable title, first content, first title, which
     * differs from the field declaration order. All four are String, so a call with the arguments
     * swapped still compiles and silently fills the wrong fields.
     */
    public ExpandableLayoutListViewModel(String _expandableContent, String _expandableTitle, String _fristContent, String _fristTltle)
    {
        super();
        this._expandableContent = _expandableContent;
        this._expandableTitle = _expandableTitle;

        this._fristContent = _fristContent;
        this._fristTltle = _fristTltle;
    }
    public ExpandableLayoutListViewModel(){}


    public String get_expandableContent() {
        return _expandableContent;
    }

    public void set_expandableContent(String _expandableContent) {
        this._expandableContent = _expandableContent;
    }

    public String get_expandableTitle() {
        return _expandableTitle;
    }

    public void set_expandableTitle(String _expandableTitle) {
        this._expandableTitle = _expandableTitle;
    }

    public String get_fristContent() {
        return _fristContent;
    }

    public void set_fristContent(String _fristContent) {
        this._fristContent = _fristContent;
    }

    public String get_fristTltle() {
        return _fristTltle;
    }

    public void set_fristTltle(String _fristTltle) {
        this._fristTltle = _fristTltle;
    }

    @Override
    public String toString() {
        return "ExpandableLayoutListViewModel{" +
                "_expandableContent='" + _expandableContent + '\'' +
                ", _fristTltle='" + _fristTltle + '\'' +
                ", _fristContent='" + _fristContent + '\'' +
                ", _expandableTitle='" + _expandableTitle + '\'' +
                '}';
    }
}
