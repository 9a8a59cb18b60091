package com.selderia.makeup.beans.action;

/**
 * 沿路径拍打动作 (type 7): a path action whose player adds a pulse.
 */
public class PatAction extends PathAction {
}
